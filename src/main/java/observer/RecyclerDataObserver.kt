/*
 * Keeps the list's RecyclerEmptyData decoration in step with the adapter. Every full change,
 * insertion or removal takes the decoration off and puts it back only while the adapter reports
 * zero rows.
 */
package observer

import androidx.recyclerview.widget.RecyclerView
import com.meldatro.apps.unitconverter.custom.recyclerview.KRecyclerView

/** Shows the list's RecyclerEmptyData while its adapter has no rows. */
class RecyclerDataObserver(private val recyclerView: KRecyclerView) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        // A list with no empty-data decoration set is left untouched.
        val emptyData = recyclerView.recyclerEmptyData ?: return
        // Removing it first means it can never be added twice, whatever state it was in.
        recyclerView.removeItemDecoration(emptyData)
        if (recyclerView.adapter?.itemCount == 0) recyclerView.addItemDecoration(emptyData)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
}
