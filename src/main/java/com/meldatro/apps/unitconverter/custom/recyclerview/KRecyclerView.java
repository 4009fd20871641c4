package com.meldatro.apps.unitconverter.custom.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import emptydata.RecyclerEmptyData;
import kotlin.jvm.internal.Intrinsics;
import observer.RecyclerDataObserver;

/**
 * RecyclerView that registers its own data observer on any adapter without stable ids.
 */
public final class KRecyclerView extends RecyclerView {

    public final AdapterDataObserver dataObserver = new RecyclerDataObserver(this);

    public RecyclerEmptyData recyclerEmptyData;
    public boolean isViewPager;

    public KRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        initialize(context);
    }

    public final void initialize(Context context) {
        // A multi-touch gesture then goes to a single child instead of being split across several.
        setMotionEventSplittingEnabled(false);
    }

    public final RecyclerEmptyData getRecyclerEmptyData() {
        return recyclerEmptyData;
    }

    public final void setRecyclerEmptyData(RecyclerEmptyData recyclerEmptyData) {
        this.recyclerEmptyData = recyclerEmptyData;
    }

    @Override
    public void setAdapter(Adapter adapter) {

        // A null adapter skips both hasStableIds() and registration, so no null Boolean is unboxed. It is
        // still handed to super.
        Boolean hasStableIds = adapter != null ? adapter.hasStableIds() : null;
        if (adapter != null && !hasStableIds)
            adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(adapter);
    }

    public final void setIsViewPager(boolean isViewPager) {
        this.isViewPager = isViewPager;
    }
}
