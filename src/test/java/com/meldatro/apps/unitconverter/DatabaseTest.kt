/*
 * Tests the saved-items table through the app's DAO. It checks how many rows the first start
 * seeds, both by default and in Korean, and that a second start adds none. It also checks that a
 * type's rows come back in insertion order until their order fields are rewritten, and that
 * deleteAll empties every type.
 */
package com.meldatro.apps.unitconverter

import com.meldatro.apps.unitconverter.room.database.DatabaseManager
import com.meldatro.apps.unitconverter.room.entity.ItemsInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class DatabaseTest : AppTest() {
    /**
     * Totals the rows across unit types 0 to 7.
     */
    private fun count() = (0..7).sumOf { dao.getItemsByUnitType(it).size }

    @Test
    fun firstStartSeedsOnceAndSecondStartAddsNone() {
        startApp()
        assertEquals(74, count())
        assertEquals(listOf(10.0, 20.0), dao.getItemsByUnitType(0).take(2).map { it.value })
        // Closing the database and dropping its instance makes the next start open it afresh,
        // while the stored rows stay.
        closeDatabase()
        startApp()
        assertEquals(74, count())
    }

    @Test
    fun koreanSeedAddsFourDonRows() {
        // With LANGUAGE set to ko before the start, the seed holds four more rows. All four are
        // unit 8 of type 1 and follow that type's first four rows.
        prefs.edit().putString("LANGUAGE", "ko").commit()
        startApp()
        assertEquals(78, count())
        assertEquals(listOf(8, 8, 8, 8), dao.getItemsByUnitType(1).drop(4).map { it.unit })
    }

    @Test
    fun insertListByTypeInOrderUpdateOrderAndDeleteAll() {
        val dao = DatabaseManager.getInstance(app).itemsInfoDao
        dao.deleteAll()
        val ids = listOf(1.5, 2.5, 3.5).map { v -> dao.insertItem(ItemsInfo().apply { unitType = 6; unit = 2; value = v }) }
        // A row of another type, which the type-6 query must leave out and deleteAll must remove.
        dao.insertItem(ItemsInfo().apply { unitType = 5; value = 9.0 })
        assertEquals(ids, dao.getItemsByUnitType(6).map { it.id })
        val items = dao.getItemsByUnitType(6).reversed()
        // Worked through, the reversed list [3.5, 2.5, 1.5] gets orders 3, 2 and 1. The next read
        // must return 3.5, 2.5, 1.5, so higher order values come first.
        items.forEachIndexed { i, item -> item.order = items.size - i }
        dao.updateItems(items)
        assertEquals(listOf(3.5, 2.5, 1.5), dao.getItemsByUnitType(6).map { it.value })
        dao.deleteAll()
        assertEquals(0, dao.getItemsByUnitType(6).size + dao.getItemsByUnitType(5).size)
    }
}
