package com.meldatro.apps.unitconverter.custom.arrow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The scroll-to-top button that the screens show once their content is scrolled away from the top. */
public final class ScrollArrowView extends AppCompatTextView {

    public ScrollArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setVisibleArrow(int visibility) {
        setVisibility(visibility);
    }
}
