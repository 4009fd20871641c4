package com.greenfrvr.hashtagview;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HashtagView library, which no registry serves: a wrapping group of tags, one
 * chip an item with the text that the transform gives, telling its listeners which item was tapped.
 */
public class HashtagView extends ChipGroup {

    public interface TagsClickListener {
        void onItemClicked(Object item);
    }

    public interface DataTransform<T> {
        CharSequence prepare(T item);
    }

    private final List<TagsClickListener> listeners = new ArrayList<>();

    public HashtagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnTagClickListener(TagsClickListener listener) {
        listeners.add(listener);
    }

    /** Removes every tag. */
    public void removeAllTags() {
        removeAllViews();
    }

    /** Adds a tag for each item. */
    public <T> void setData(List<T> list, DataTransform<T> transform) {
        for (T item : list) {
            Chip chip = new Chip(getContext());
            chip.setText(transform.prepare(item));
            chip.setOnClickListener(v -> {
                for (TagsClickListener listener : listeners) listener.onItemClicked(item);
            });
            addView(chip);
        }
    }
}
