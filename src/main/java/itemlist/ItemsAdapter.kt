/*
 * Shows ItemsViewModel's items as rows of layout item_items_info. Both the row count and each
 * row's content are read from viewModel.items at bind time. The view model's list must therefore
 * change before the adapter is notified. A press on a row's drag handle asks the DragStartListener
 * to start dragging that row's holder.
 */
package itemlist

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.ItemViewHolder
import com.bumptech.glide.RequestManager
import com.meldatro.apps.unitconverter.R
import common.utils.CommonUtils
import constant.UnitConstants
import listener.DragStartListener
import listener.ItemTouchListener

/** The saved-items list: each saved value with its unit, and a handle that starts a drag. */
class ItemsAdapter(private val viewModel: ItemsViewModel, glide: RequestManager) : RecyclerView.Adapter<ItemViewHolder>() {
    var unitType = 0
    var isLoaded = false
    /**
     * It can be read from outside, but only setItemMoveListener sets it.
     */
    var itemTouchListener: ItemTouchListener? = null
        private set
    private var dragStartListener: DragStartListener? = null

    fun setItemMoveListener(listener: ItemTouchListener) {
        itemTouchListener = listener
    }

    fun setDragStartListener(listener: DragStartListener) {
        dragStartListener = listener
    }

    override fun getItemCount() = viewModel.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_items_info, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = viewModel.items[position]
        // unitType picks the type's abbreviation array and unit indexes into it, so both must be
        // in range or binding throws. For example, value 1234.5 with unit 1 shows "1,234.5"
        // followed directly by the type's second abbreviation.
        val symbols = holder.itemView.resources.getStringArray(UnitConstants.unitAbbreviationArrayIds[item.unitType])
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = CommonUtils.formatNumber(item.value) + symbols[item.unit]
        // The touch listener is set again on every bind, so a recycled view starts drags for its
        // current holder.
        holder.itemView.findViewById<View>(R.id.tvDragHandle).setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) dragStartListener?.onStartDrag(holder)
            // Returning false leaves the touch unconsumed, so the handle's own touch handling
            // still runs. With no DragStartListener set, the press starts nothing.
            false
        }
    }
}
