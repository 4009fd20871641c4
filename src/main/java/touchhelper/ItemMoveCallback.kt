/*
 * Configures an ItemTouchHelper for the saved-items list, where rows drag up and down and swipe
 * sideways. Each drag step, swipe and selection change goes first to the adapter's
 * itemTouchListener, if one is set. For drags and swipes, the adapter is then told of the move or
 * removal so that the rows animate. Long-press dragging is off, so a drag only begins when
 * startDrag is called on the helper.
 */
package touchhelper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import itemlist.ItemsAdapter

/** Drags (from the handle) and swipes of the saved-items rows, handed to the adapter's listener. */
class ItemMoveCallback(private val adapter: ItemsAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END)

    override fun isLongPressDragEnabled() = false

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.itemTouchListener?.onMove(recyclerView, viewHolder, target)
        // Returning true tells ItemTouchHelper the move was accepted, so the drag carries on from
        // the new position.
        adapter.notifyItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position is read before the listener runs. notifyItemRemoved uses this stored value.
        val position = viewHolder.bindingAdapterPosition
        adapter.itemTouchListener?.onSwiped(viewHolder, direction)
        adapter.notifyItemRemoved(position)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // The base handling runs before the listener. viewHolder is null once a drag or swipe has
        // ended.
        super.onSelectedChanged(viewHolder, actionState)
        adapter.itemTouchListener?.onSelectedChanged(viewHolder, actionState)
    }
}
