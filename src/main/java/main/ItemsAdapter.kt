/*
 * Feeds a RecyclerView from MainViewModel.itemList, with one plain text row per entry inflated
 * from the platform's simple_list_item_1 layout. Binding a row converts that row's item into the
 * unit whose index is the row's own position, using MainViewModel.convert. It then formats the
 * number and appends that unit's name, taken from the string array of the item's unit type.
 */
package main

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.ItemViewHolder
import com.bumptech.glide.RequestManager
import common.utils.CommonUtils
import constant.UnitConstants

/** The main screen's per-unit list: row i shows the FROM value converted into unit i of its type. */
class ItemsAdapter(private val viewModel: MainViewModel, glide: RequestManager) : RecyclerView.Adapter<ItemViewHolder>() {

    fun getItemList() = viewModel.itemList

    override fun getItemCount() = viewModel.itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = viewModel.itemList[position]
        val names = holder.itemView.resources.getStringArray(UnitConstants.unitNameArrayIds[item.unitType])
        // The result is narrowed to Float before formatting, so only float precision reaches
        // formatDecimalString. The unit name follows the number with no space, as in
        // 0.25Centimeter.
        val value = viewModel.convert(item, position)
        (holder.itemView as TextView).text = CommonUtils.formatDecimalString(value.toFloat().toString()) + names[position]
    }
}
