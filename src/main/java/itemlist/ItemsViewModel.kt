package itemlist

import androidx.lifecycle.ViewModel
import com.meldatro.apps.unitconverter.room.entity.ItemsInfo

/** The saved values that the saved-items screen lists. */
class ItemsViewModel : ViewModel() {
    var items: List<ItemsInfo> = emptyList()
        private set

    fun setItems(unitType: Int, items: List<ItemsInfo>?) {
        this.items = items ?: emptyList()
    }
}
