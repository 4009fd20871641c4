/*
 * Adds edge handling to the app bar's standard behavior. Both nested-scroll callbacks first let
 * the base class move the app bar, then pass a vertical delta to stopNestedScrollAtEdge, which
 * reads the resulting offset. The check therefore always sees the offset after the current step
 * has been applied.
 */
package com.meldatro.apps.unitconverter.custom.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Behavior that stops the nested scroll of the scrolling target when a non-touch scroll pushes the app bar
 * against either edge.
 */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
        super();
    }

    /**
     * The two-argument constructor lets CoordinatorLayout create the behavior from layout
     * attributes.
     */
    public FixAppBarLayoutBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target, final int dx, final int dy,
                                  final int[] consumed, final int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

        // Uses the full requested dy, since pre-scroll runs before the target consumes anything.
        stopNestedScrollAtEdge(dy, child, target, type);
    }

    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target,
                               final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed, final int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        // Only the leftover dyUnconsumed counts here, so a step the target fully used passes 0 and
        // never stops the scroll.
        stopNestedScrollAtEdge(dyUnconsumed, child, target, type);
    }

    // Acts only for non-touch (type 1) scrolls that reach the top or bottom edge of the app bar
    public final void stopNestedScrollAtEdge(final int dy, final AppBarLayout child, final View target, final int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            final int currentOffset = getTopAndBottomOffset();

            final boolean reachedTop = dy < 0 && currentOffset == 0;
            // The offset is 0 when expanded and -totalScrollRange when collapsed. With a range of
            // 168, a positive dy at offset -168 stops the scroll.
            final boolean reachedBottom = dy > 0 && currentOffset == -child.getTotalScrollRange();

            if (reachedTop || reachedBottom) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
