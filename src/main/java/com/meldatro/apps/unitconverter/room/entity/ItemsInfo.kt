package com.meldatro.apps.unitconverter.room.entity

/** A saved value: one row of table items_info (its columns are in DatabaseManager_Impl). */
class ItemsInfo : Cloneable {
    var id: Long = 0
    var name: String = ""
    var unitType: Int = 0
    var unit: Int = 0
    var value: Double = 0.0
    var favorite: Int = 0
    var sort: Int = 0
    var timestamp: Long = System.currentTimeMillis()

    var unitTypeIndex: Int
        get() = unitType
        set(index) { unitType = index }

    var unitIndex: Int
        get() = unit
        set(index) { unit = index }

    var order: Int
        get() = sort
        set(order) { sort = order }

    /** What its row shows: the value and the unit. */
    val title: String get() = "$value $unit"

    public override fun clone() = super.clone() as ItemsInfo
}
