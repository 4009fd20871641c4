/*
 * Hides the floating action button while content scrolls forward and shows it again when it
 * scrolls back, based on the vertical distance consumed in each nested scroll step.
 * onStartNestedScroll accepts every vertical scroll, so the step callbacks arrive at all.
 */
package com.meldatro.apps.unitconverter.custom.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FloatingScrollBehavior extends FloatingActionButton.Behavior{

    public FloatingScrollBehavior() {
        super();
    }

    public FloatingScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View directTargetChild, View target, int axes, int type) {
        // axes is a bit set, so the equality matches only a purely vertical scroll; any other axes
        // are left to the base class.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, fab, directTargetChild, target, axes, type);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View dependency) {
        return super.onDependentViewChanged(coordinatorLayout, fab, dependency);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        // The threshold is strict: dyConsumed 6 hides, 5 or -5 changes nothing, and -6 shows.
        if (dyConsumed > 5) { // unimportant dy changes shouldn't trigger show/hide
            fab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    // The coordinator sends no nested scroll to a GONE child, so the hidden button
                    // stays INVISIBLE to be shown again.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < -5) {
            // Visibility is restored before show(), since the hide listener left the button
            // INVISIBLE.
            fab.setVisibility(View.VISIBLE);
            fab.show();
        }
    }
}
