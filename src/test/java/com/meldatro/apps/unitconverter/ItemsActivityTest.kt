/*
 * Drives the saved-items screen, reached through the main screen's Saved values button. Each test
 * reads results back through the view model's items, the rows on screen and the DAO. Helpers send
 * raw touch events for drags and swipes, fetch the newest MaterialDialog from Robolectric's dialog
 * shadow, and press its positive button before letting the app settle. The tests rely on the
 * default seed, whose first type holds the ten values 10 to 100.
 */
package com.meldatro.apps.unitconverter

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkItem
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.meldatro.apps.unitconverter.room.entity.ItemsInfo
import com.meldatro.apps.unitconverter.ui.items.ItemsActivity
import emptydata.RecyclerEmptyData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.unit.UnitInputView
import java.time.Duration

class ItemsActivityTest : AppTest() {
    private lateinit var items: ItemsActivity
    private val b get() = items.binding

    private fun open(): ItemsActivity {
        val main = startApp()
        main.binding.root.touchables.filterIsInstance<Button>().first { it.text.toString().equals("Saved values", true) }.performClick()
        return next<ItemsActivity>(main).also { items = it }
    }
    /**
     * The values of the rows the view model holds, in list order.
     */
    private fun values() = items.viewModel.items.map { it.value }
    /**
     * Only laid-out rows have a view holder, so row i must be on screen or the !! throws.
     */
    private fun row(i: Int) = b.recyclerView.findViewHolderForAdapterPosition(i)!!.itemView
    private fun rowText(i: Int) = row(i).findViewById<TextView>(R.id.tvTitle).text.toString()
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog
    /**
     * Presses the dialog's positive button and then waits for the work it starts.
     */
    private fun ok(dialog: MaterialDialog) = dialog.getActionButton(WhichButton.POSITIVE).performClick().also { settle() }

    /**
     * Sends one event of the given action at (x, y) in the view's coordinates. It then moves the
     * main looper on 20 ms so posted touch handling and animations advance between events.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    @Test
    fun listsTheTypesSavedValuesInOrderOrShowsTheEmptyData() {
        open()
        // Type 0 is shown first, with ten saved values from 10 to 100 and the first row reading
        // 10cm.
        assertEquals((1..10).map { it * 10.0 }, values())
        assertEquals("10cm", rowText(0))
        assertTrue(b.clearAllButton.isEnabled)
        // Choosing type 3 reloads the list with that type's values.
        pick(b.unitTypeLayout, 3)
        assertEquals("1ha", rowText(0))
        dao.deleteAll()
        // The refresh listener the screen installed is read from the private mListener field by
        // reflection and called directly, as a pull-down would.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(b.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle()
        assertEquals(0, items.adapter.itemCount)
        assertFalse(b.clearAllButton.isEnabled)
        // Exactly one RecyclerEmptyData must be among the list's item decorations, carrying the
        // empty title and its icon.
        val empty = (0 until b.recyclerView.itemDecorationCount).map { b.recyclerView.getItemDecorationAt(it) }.filterIsInstance<RecyclerEmptyData>().single()
        assertEquals(listOf<Any>("No saved values", 0x7f060057), listOf(empty.title, empty.iconRes))
    }

    @Test
    fun addStoresWhatTheFormHoldsAndAnEmptyValueAsZero() {
        open()
        // Opens the add dialog from the floating button and lets fill() set up the first
        // UnitInputView in it. It then confirms with the positive button.
        fun add(fill: UnitInputView.() -> Unit) {
            b.root.touchables.filterIsInstance<FloatingActionButton>().first().performClick()
            val form = dialog()
            allViews(form.window!!.decorView).filterIsInstance<UnitInputView>().first().fill()
            ok(form)
        }
        add {
            // Inside the form, the type and the unit are each chosen in their own list dialog.
            // Entry 3 of the types and entry 1 of its units show as Area and km².
            binding.btnUnitTypePicker.performClick()
            dialog().checkItem(3)
            ok(dialog())
            binding.btnUnitIndexPicker.performClick()
            dialog().checkItem(1)
            ok(dialog())
            assertEquals(listOf("Area", "km²"), listOf(binding.btnUnitTypePicker.text, binding.btnUnitIndexPicker.text).map { it.toString() })
            binding.edtUnitValue.setText("42")
        }
        add {
            binding.edtUnitValue.setText("7")
            // Giving the form a new ItemsInfo and refreshing clears the typed 7. The item then
            // saves with an empty value.
            setMItemsInfo(ItemsInfo())
            refreshUnitViews()
            assertEquals("", binding.edtUnitValue.text.toString())
        }
        // The second item lands in the shown type with value 0 and unit 0. The first, of type 3,
        // only shows after switching to that type, as 42 in unit 1.
        assertEquals(listOf(0.0, 0.0), items.viewModel.items.last().let { listOf(it.value, it.unit.toDouble()) })
        pick(b.unitTypeLayout, 3)
        assertEquals(listOf(42.0, 1.0), items.viewModel.items.last().let { listOf(it.value, it.unit.toDouble()) })
    }

    @Test
    fun deleteAllAsksAndEmptiesTheTable() {
        open()
        // Delete-all asks first, and only the positive button empties the table, which is checked
        // across every type.
        b.clearAllButton.performClick()
        ok(dialog())
        settle()
        assertEquals(0, items.adapter.itemCount)
        assertEquals(0, (0..7).sumOf { dao.getItemsByUnitType(it).size })
    }

    @Test
    fun draggingARowByItsHandleWritesTheNewOrder() {
        open()
        // Presses the middle of the row's drag handle, moves down by the given number of row
        // heights in 25 steps, and releases. It then lets the save and the drop animation finish.
        fun drag(position: Int, rows: Float) {
            val handle = row(position).findViewById<View>(R.id.tvDragHandle)
            val x = handle.left + handle.width / 2f
            val y = row(position).top + row(position).height / 2f
            val height = row(position).height
            touch(b.recyclerView, MotionEvent.ACTION_DOWN, x, y)
            for (step in 1..25) touch(b.recyclerView, MotionEvent.ACTION_MOVE, x, y + step * rows * height / 25)
            touch(b.recyclerView, MotionEvent.ACTION_UP, x, y + rows * height)
            settle()
            frames(items)
        }
        // Moving the first row 2.5 rows down places 10 after 20 and 30. The new order must be both
        // in the view model and in the database.
        drag(0, 2.5f)
        assertEquals(listOf(20.0, 30.0, 10.0, 40.0), values().take(4))
        assertEquals(listOf(20.0, 30.0, 10.0, 40.0), dao.getItemsByUnitType(0).map { it.value }.take(4))
        // From [20, 30, 10, 40], moving 30 down past 10 and then 20 down past 10 gives back [10,
        // 20, 30, 40].
        drag(1, 1.5f)
        drag(0, 1.5f)
        assertEquals(listOf(10.0, 20.0, 30.0, 40.0), values().take(4))
        // Reopening after closing the database shows the restored order was stored, not only held
        // in memory.
        closeDatabase()
        open()
        assertEquals(listOf(10.0, 20.0, 30.0, 40.0), values().take(4))
    }

    @Test
    fun swipingARowTakesItOutOfTheList() {
        open()
        // Uses row 1's vertical middle. The finger starts at x 600, moves left 30 pixels per step
        // for 20 steps and lifts at x 0.
        val y = row(1).top + row(1).height / 2f
        touch(b.recyclerView, MotionEvent.ACTION_DOWN, 600f, y)
        for (step in 1..20) touch(b.recyclerView, MotionEvent.ACTION_MOVE, 600f - step * 30, y)
        touch(b.recyclerView, MotionEvent.ACTION_UP, 0f, y)
        frames(items)
        // Row 1, value 20, is gone from the view model, and the adapter now has nine rows.
        assertEquals(listOf(10.0, 30.0, 40.0), values().take(3))
        assertEquals(9, items.adapter.itemCount)
    }

    @Test
    fun okBackAndHomeEndTheScreenWithResult6() {
        // Three ways out: the screen's OK button, system back and the toolbar's navigation button.
        // Each must finish the screen with result code 6, and the database is closed so the next
        // open starts afresh.
        for (leave in listOf<(ItemsActivity) -> Unit>(
            { it.findViewById<View>(android.R.id.content).touchables.filterIsInstance<Button>().first { b -> b.text == "OK" }.performClick() },
            { it.onBackPressedDispatcher.onBackPressed() },
            { it.binding.toolbar.children.filterIsInstance<ImageButton>().first().performClick() })) {
            open()
            leave(items)
            assertTrue(items.isFinishing)
            assertEquals(6, shadowOf(items).resultCode)
            closeDatabase()
        }
    }

    @Test
    fun scrollArrowShowsOnceTheFirstRowIsPastAndTakesTheListBackToTheTop() {
        // Ten extra rows are inserted before the screen opens, so the list is long enough that a
        // 600-pixel scroll moves its first row off screen.
        repeat(10) { dao.insertItem(ItemsInfo().apply { value = 5.0 }) }
        open()
        val layout = b.recyclerView.layoutManager as LinearLayoutManager
        b.recyclerView.scrollBy(0, 600)
        assertTrue(layout.findFirstVisibleItemPosition() > 0)
        assertEquals(View.VISIBLE, b.scrollArrow.visibility)
        // The arrow takes the list back to row 0 and hides once row 0 is visible.
        b.scrollArrow.performClick()
        frames(items)
        assertEquals(0, layout.findFirstVisibleItemPosition())
        assertEquals(View.GONE, b.scrollArrow.visibility)
    }

    @Test
    fun bannerShowsUntilAdsAreRemoved() {
        open()
        // While ads are not removed, the container's first child must be an AdView with the
        // configured unit id.
        assertEquals("ca-app-pub-0000000000000000/0000000000", (b.adContainer.getChildAt(0) as AdView).adUnitId)
        // Setting remove_ads and reopening must leave the container empty and GONE.
        prefs.edit().putBoolean("remove_ads", true).commit()
        closeDatabase()
        open()
        assertEquals(listOf(0, View.GONE), listOf(b.adContainer.childCount, b.adContainer.visibility))
    }
}

/**
 * Flattens a view tree into a list: the view itself first, then each child's subtree in child
 * order.
 */
fun allViews(v: View): List<View> = listOf(v) + (if (v is android.view.ViewGroup) v.children.flatMap { allViews(it) }.toList() else emptyList())
