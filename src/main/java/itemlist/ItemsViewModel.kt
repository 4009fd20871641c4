package itemlist

import androidx.lifecycle.ViewModel
import com.meldatro.apps.unitconverter.room.entity.ItemsInfo

/** The saved values that the saved-items screen lists, and their unit type. */
class ItemsViewModel : ViewModel() {
    var unitType = 0
        private set
    var items: List<ItemsInfo> = emptyList()
        private set

    fun setItems(unitType: Int, items: List<ItemsInfo>?) {
        this.unitType = unitType
        this.items = items ?: emptyList()
    }
}
