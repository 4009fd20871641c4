/*
 * Tests view behaviour outside the conversion itself. It checks which back icon each toolbar style
 * resolves to. It checks how the main screen's nested scroll view treats an upward pre-scroll from
 * a touch and from a fling. It checks that the saved-items add button hides and shows with the
 * list's scroll. openItems reaches the saved-items screen by tapping the Saved values button and
 * building the activity that click started.
 */
package com.meldatro.apps.unitconverter

import android.widget.Button
import androidx.core.view.ViewCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.meldatro.apps.unitconverter.custom.toolbar.CustomToolbar
import com.meldatro.apps.unitconverter.ui.items.ItemsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class BehaviorTest : AppTest() {
    private fun openItems(): ItemsActivity {
        val main = startApp()
        // Finds the button by its label, ignoring case, among the screen's touchable views.
        main.binding.root.touchables.filterIsInstance<Button>().first { it.text.toString().equals("Saved values", true) }.performClick()
        return next(main)
    }

    @Test
    fun toolbarsShowTheIconOfTheirStyle() {
        val main = startApp().binding.toolbar
        assertEquals(R.drawable.ic_btn_arrow_back_ffffff_24dp, main.backKeyResId)
        assertNotNull(main.navigationIcon)
        val items = openItems().binding.toolbar
        assertEquals(R.drawable.ic_btn_x_ffffff_24dp, items.backKeyResId)
        assertNotNull(items.navigationIcon)
        // Builds toolbars directly from an attribute set. A known style gives its own icon, and an
        // unknown one falls back to the white back arrow, the same icon the main screen shows.
        for ((style, icon) in listOf("black_bg_white_close" to R.drawable.ic_btn_x_bg_black_fore_white_24dp, "unknown" to R.drawable.ic_btn_arrow_back_ffffff_24dp)) {
            val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.backButtonBackground, style).build()
            assertEquals(icon, CustomToolbar(app, attrs).backKeyResId)
        }
    }

    @Test
    fun aFlingThatReachesTheAppBarsEdgeStopsTheNestedScroll() {
        val nsv = startApp().binding.nsv
        // Runs the same 40-pixel upward pre-scroll for a finger drag and for a fling. Afterwards
        // the touch scroll still has its nested scrolling parent, while the fling's has been
        // dropped.
        for (type in listOf(ViewCompat.TYPE_TOUCH, ViewCompat.TYPE_NON_TOUCH)) {
            nsv.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type)
            nsv.dispatchNestedPreScroll(0, -40, IntArray(2), null, type)
            assertEquals(type == ViewCompat.TYPE_TOUCH, nsv.hasNestedScrollingParent(type))
        }
    }

    @Test
    fun theAddButtonHidesAndShowsWithTheListsScroll() {
        val items = openItems()
        val fab = items.binding.root.touchables.filterIsInstance<FloatingActionButton>().first()
        val list = items.binding.recyclerView
        // One whole touch scroll of dy pixels handed to the list's nested scrolling parent. It is
        // followed by a second of drawn frames so the button's show or hide animation ends before
        // it is checked.
        fun scroll(dy: Int) {
            list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
            list.dispatchNestedScroll(0, dy, 0, 0, null, ViewCompat.TYPE_TOUCH)
            list.stopNestedScroll(ViewCompat.TYPE_TOUCH)
            frames(items)
        }
        // As asserted, 4 pixels down leaves the button shown, 20 more hide it, and 20 back up show
        // it again.
        scroll(4)
        assertTrue(fab.isShown)
        scroll(20)
        assertFalse(fab.isShown)
        scroll(-20)
        assertTrue(fab.isShown)
    }
}
