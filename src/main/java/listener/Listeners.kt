package listener

import androidx.recyclerview.widget.RecyclerView
import base.ItemViewHolder

/** Told of a drag or swipe in the saved-items list. */
interface ItemTouchListener {
    fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int)
    fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean
    fun onSelectedChanged(source: RecyclerView.ViewHolder?, actionState: Int)
}

/** Told that a row's drag handle was pressed. */
interface DragStartListener {
    fun onStartDrag(viewHolder: ItemViewHolder)
}

/** Listener of UnitInputView's form. */
interface InputListener
