package main

import androidx.lifecycle.ViewModel
import com.meldatro.apps.unitconverter.room.entity.ItemsInfo
import constant.UnitConstants

/** The rows of the main screen's per-unit list. */
class MainViewModel : ViewModel() {
    val itemList = arrayListOf<ItemsInfo>()

    fun updateItems(list: MutableList<ItemsInfo>, newItems: List<ItemsInfo>) {
        list.clear()
        list.addAll(newItems)
    }

    /**
     * The item's value, given in its unit, in unit [to] of its type: through the rates, or for
     * temperature (type 4: °C, °F, K, °R, °Ré) through kelvin.
     */
    fun convert(item: ItemsInfo, to: Int): Double {
        val rates = UnitConstants.unitRates[item.unitType]
        if (item.unitType != 4) return item.value * rates[item.unit] / rates[to]
        val kelvin = when (item.unit) {
            0 -> item.value + 273.15
            1 -> (item.value + 459.67) / 1.8
            2 -> item.value
            3 -> item.value / 1.8
            else -> item.value * 1.25 + 273.15
        }
        return when (to) {
            0 -> kelvin - 273.15
            1 -> kelvin * 1.8 - 459.67
            2 -> kelvin
            3 -> kelvin * 1.8
            else -> (kelvin - 273.15) * 0.8
        }
    }
}
