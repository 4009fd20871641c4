/*
 * Drives the converter screen through its own views. Tests type into the from field, pick entries
 * in the unit type, from and to dropdowns, and press buttons found by their labels. They then
 * check the to field, the per-unit rows, the saved-value tags and the preferences that keep the
 * choices. input() and pick() both wait for the app to settle, so results are read only after the
 * conversion has run. Further tests cover the screens the buttons open, page scrolling, back
 * handling, the keyboard, the notification receiver and the saved product map.
 */
package com.meldatro.apps.unitconverter

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.afollestad.materialdialogs.MaterialDialog
import com.meldatro.apps.unitconverter.data.ProductDetailsData
import com.meldatro.apps.unitconverter.manager.BillingManager
import com.meldatro.apps.unitconverter.room.entity.ItemsInfo
import com.meldatro.apps.unitconverter.ui.main.MainActivity
import constant.UnitConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class MainActivityTest : AppTest() {
    private lateinit var main: MainActivity
    private val b get() = main.binding

    private fun start() = startApp().also { main = it }
    /**
     * Setting the text triggers the conversion, and settle lets it finish before the result is
     * read.
     */
    private fun input(text: String) = b.etInputFrom.setText(text).also { settle() }
    private fun result() = b.etInputTo.text.toString()
    /**
     * The texts of the per-unit list's laid-out rows, each a TextView, in screen order.
     */
    private fun rows() = (0 until b.rvItems.childCount).map { (b.rvItems.getChildAt(it) as TextView).text.toString() }
    /**
     * The first touchable button whose label matches, ignoring case.
     */
    private fun button(label: String) = b.root.touchables.filterIsInstance<Button>().first { it.text.toString().equals(label, true) }

    @Test
    fun convertsAsTypedAndKeepsTheChoices() {
        start()
        // With the default length type, 1500 mm converts to 150 cm.
        input("1500")
        assertEquals("150", result())
        pick(b.tilSpinnerUnitType, 4)
        // Choosing temperature stores type 4 and resets the from and to units to 0 and 1, so 100
        // gives 212.
        assertEquals(listOf(4, 0, 1), listOf("UNIT_TYPE", "FROM_UNIT", "TO_UNIT").map { prefs.getInt(it, -1) })
        input("100")
        assertEquals("212", result())
        // Unit 2 is kelvin in the convert formulas, so 100 + 273.15 gives 373.15.
        pick(b.tilSpinnerToUnit, 2)
        assertEquals("373.15", result())
        assertEquals(2, prefs.getInt("TO_UNIT", -1))
        // An empty field and a lone minus sign both count as 0, which shows 273.15 in kelvin.
        input("")
        assertEquals("273.15", result())
        input("-")
        assertEquals("273.15", result())
    }

    @Test
    fun temperatureFollowsItsFormulasFromEachUnitIntoEveryOther() {
        start()
        pick(b.tilSpinnerUnitType, 4)
        // Water's boiling point in each of the five units, in unit order. For example 373.15 × 1.8
        // = 671.67 and (373.15 − 273.15) × 0.8 = 80, so converting any entry into any unit must
        // give that unit's entry.
        val boiling = listOf("100", "212", "373.15", "671.67", "80")
        val names = main.resources.getStringArray(R.array.unit_temperature_names).toList()
        for (from in 0..4) {
            pick(b.tilSpinnerFromUnit, from)
            input(boiling[from])
            // Whatever the from unit, the per-unit list shows these same five values, each
            // followed by its unit name.
            assertEquals(boiling.zip(names) { value, name -> value + name }, rows())
            for (to in 0..4) {
                pick(b.tilSpinnerToUnit, to)
                assertEquals("from $from to $to", boiling[to], result())
            }
        }
    }

    @Test
    fun everyTypeHasANameAndSymbolPerRateAndTheRatioTypesUseRealFactors() {
        start()
        // Every type must have exactly one name and one abbreviation per rate in
        // UnitConstants.unitRates.
        for (type in 0..7) assertEquals(List(2) { UnitConstants.unitRates[type].size }, listOf(UnitConstants.unitNameArrayIds[type],
            UnitConstants.unitAbbreviationArrayIds[type]).map { main.resources.getStringArray(it).size })
        // Each case is type, from, to, input and expected text, and the output uses thousands
        // separators. For example, type 0 from unit 7 to unit 6 turns 1 into 1,760.
        for ((type, from, to, value, expected) in listOf(
            listOf(0, 7, 6, "1", "1,760"), listOf(1, 5, 6, "16", "1"), listOf(2, 6, 5, "1", "4"), listOf(3, 3, 0, "1", "10,000"),
            listOf(5, 5, 3, "1", "168"), listOf(6, 1, 0, "36", "10"), listOf(7, 5, 2, "1", "1,000"))) {
            // The casts are needed because the destructured values come from lists of Any.
            pick(b.tilSpinnerUnitType, type as Int)
            pick(b.tilSpinnerFromUnit, from as Int)
            pick(b.tilSpinnerToUnit, to as Int)
            input(value as String)
            assertEquals("type $type", expected, result())
        }
    }

    @Test
    fun perUnitListShowsTheValueInEveryUnit() {
        start()
        input("2.5")
        // Shows 2.5 mm in mm, cm, m and km, printed with no exponent and no trailing zeros.
        assertEquals(listOf("2.5Millimeter", "0.25Centimeter", "0.0025Meter", "0.0000025Kilometer"), rows().take(4))
        input("")
        // An empty input gives 0 in every row, down to the last one.
        assertEquals("0Mile", rows().last())
    }

    @Test
    fun swapExchangesTheUnitsAndResetClearsBothFields() {
        start()
        input("30")
        // Swap exchanges the two units and their stored preferences, then converts the typed 30
        // again, giving 300.
        button("Swap").performClick()
        assertEquals(listOf("cm", "mm"), listOf(b.tvSpinnerFromUnit.text.toString(), b.tvSpinnerToUnit.text.toString()))
        assertEquals(listOf(1, 0), listOf(prefs.getInt("FROM_UNIT", -1), prefs.getInt("TO_UNIT", -1)))
        assertEquals("300", result())
        // Moving focus between the two fields must not swap or change the units.
        b.etInputFrom.requestFocus()
        b.etInputTo.requestFocus()
        assertEquals(listOf("cm", "mm"), listOf(b.tvSpinnerFromUnit.text.toString(), b.tvSpinnerToUnit.text.toString()))
        // Reset empties both the from and the to field.
        button("Reset").performClick()
        assertEquals("", b.etInputFrom.text.toString() + result())
    }

    @Test
    fun shareSendsTheConversionsAsPlainText() {
        start()
        // Types a value, presses Share and checks the chooser. It must hold a plain-text send
        // whose text is a header, the typed conversion, a blank line and then each per-unit row
        // prefixed by "= ".
        fun share(value: String, first: String) {
            input(value)
            button("Share").performClick()
            val chooser = shadowOf(main).nextStartedActivity
            assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE))
            val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals("text/plain", send.type)
            val lines = send.getStringExtra(Intent.EXTRA_TEXT)!!.lines()
            assertEquals(listOf("[Unit Converter]", first, ""), lines.take(3))
            assertEquals(rows().map { "= $it" }, lines.drop(3))
        }
        share("2.5", "2.5Millimeter = 0.25Centimeter")
        pick(b.tilSpinnerUnitType, 4)
        pick(b.tilSpinnerFromUnit, 4)
        // After choosing temperature, the to unit is Fahrenheit. 80 Réaumur is 80 × 1.25 + 273.15
        // = 373.15 K, which is 212 °F.
        share("80", "80Réaumur = 212Fahrenheit")
    }

    @Test
    fun infoShowsTheGuideOfTheCurrentType() {
        start()
        // Type 5's guide dialog must contain the time guide text and the Unit guide title, and at
        // least one touchable view.
        pick(b.tilSpinnerUnitType, 5)
        button("Info").performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.view.touchables.isNotEmpty())
        val texts = allTexts(dialog.window!!.decorView)
        assertTrue(texts.contains(main.getString(R.string.guide_info_time)))
        assertTrue(texts.contains("Unit guide"))
    }

    @Test
    fun tagsShowTheSavedValuesAndATapFillsFrom() {
        start()
        // The tags show the first type's ten seeded values in cm.
        assertEquals((1..10).map { "${it * 10}cm" }, b.ctv.children.map { (it as TextView).text.toString() }.toList())
        pick(b.tilSpinnerToUnit, 2)
        // Tapping the third tag, 30cm, switches the from unit to cm, stores it and fills in 30.
        // With the to unit set to 2, the result is 0.3.
        b.ctv.getChildAt(2).performClick()
        settle()
        assertEquals("cm", b.tvSpinnerFromUnit.text.toString())
        assertEquals(1, prefs.getInt("FROM_UNIT", -1))
        assertEquals("30", b.etInputFrom.text.toString())
        assertEquals("0.3", result())
        // A type-3 value is written straight to the database. Choosing type 3 reloads the tags,
        // and the new one follows the ten seeded ones at index 10. The filled-in value uses a
        // thousands separator.
        dao.insertItem(ItemsInfo().apply { unitType = 3; unit = 0; value = 1234.5 })
        pick(b.tilSpinnerUnitType, 3)
        b.ctv.getChildAt(10).performClick()
        settle()
        assertEquals("1,234.5", b.etInputFrom.text.toString())
        assertEquals("0.0012345", result())
        // With the table empty, a type with no saved values hides the tag area and shows the empty
        // text instead.
        dao.deleteAll()
        pick(b.tilSpinnerUnitType, 6)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(b.llTagItems.visibility, b.tvEmptyItems.visibility))
    }

    @Test
    fun buttonsOpenTheirScreensAndTheSavedItemsResultReloadsTags() {
        start()
        // Each label must start, for a result, an activity whose class name ends with that
        // screen's name.
        for ((label, screen) in listOf("Settings" to "SettingActivity", "Remove ads" to "RemoveAdsActivity", "Saved values" to "ItemsActivity")) {
            button(label).performClick()
            assertTrue(shadowOf(main).peekNextStartedActivityForResult().intent.component!!.className.endsWith(screen))
        }
        // Answers the Saved values request. Result code 0 keeps the ten tags. Code 6, which the
        // saved-items screen finishes with, reloads them and shows the row inserted meanwhile as
        // an eleventh tag.
        val items = shadowOf(main).nextStartedActivityForResult.intent
        dao.insertItem(ItemsInfo().apply { value = 5.0 })
        shadowOf(main).receiveResult(items, 0, null)
        settle()
        assertEquals(10, b.ctv.childCount)
        button("Saved values").performClick()
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, 6, null)
        settle()
        assertEquals(11, b.ctv.childCount)
    }

    @Test
    fun scrollArrowShowsPast300PixelsAndTakesThePageBackToTheTop() {
        start()
        // As asserted, 250 pixels down keeps the arrow hidden and 400 shows it. Its click scrolls
        // back up, ending at scrollY 1, and hides it again.
        b.nsv.scrollTo(0, 250)
        assertEquals(View.GONE, b.vScrollTop.visibility)
        b.nsv.scrollTo(0, 400)
        assertEquals(View.VISIBLE, b.vScrollTop.visibility)
        b.vScrollTop.performClick()
        frames(main)
        assertEquals(1, b.nsv.scrollY)
        assertEquals(View.GONE, b.vScrollTop.visibility)
    }

    @Test
    fun backPressAskForASecondPressWithinTwoSecondsAsDoesTheHomeButton() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        start()
        // The first press only shows the toast, and the toolbar's navigation button 3 s later also
        // leaves the screen open. A back press 1 s after that finishes it.
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        b.toolbar.children.filterIsInstance<ImageButton>().first().performClick()
        assertFalse(main.isFinishing)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun closingTheKeyboardTakesFocusFromTheInput() {
        start()
        b.etInputFrom.requestFocus()
        val decor = main.window.decorView
        // Sends the decor view insets whose IME bottom is the given height, as an opening or
        // closing keyboard would. At 600 the from field keeps its focus, and at 0 it loses it.
        fun keyboard(height: Int) = ViewCompat.dispatchApplyWindowInsets(decor,
            WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, height)).build())
        keyboard(600)
        assertTrue(b.etInputFrom.hasFocus())
        keyboard(0)
        assertFalse(b.etInputFrom.hasFocus())
    }

    @Test
    fun receiverListensOnlyWhileResumedAndATouchOutsideTheFieldHidesTheKeyboard() {
        start()
        val broadcast = Intent("com.meldatro.apps.unitconverter.NOTIFICATION_RECEIVER")
        // sendBroadcastSync delivers before it returns, so the log can be checked right away.
        // After pause, the receiver is null and a second broadcast logs nothing.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(broadcast)
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("onReceive") })
        controller.pause()
        assertNull(main.notificationReceiver)
        ShadowLog.clear()
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(broadcast)
        assertFalse(ShadowLog.getLogs().any { it.msg.startsWith("onReceive") })
        controller.resume()
        b.etInputFrom.requestFocus()
        val imm = main.getSystemService(InputMethodManager::class.java)
        // With the keyboard shown for the from field, a touch at (5, 5) on the decor view, outside
        // the field, must hide it.
        imm.showSoftInput(b.etInputFrom, 0)
        val time = SystemClock.uptimeMillis()
        main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }

    @Test
    fun startReadsTheSavedProductMapAndKeepsItWhenNoneIsSaved() {
        // With no PLAY_STORE_BILLING_INFO saved, starting keeps the very same map object. Once a
        // JSON product map is saved, the next start replaces it with the parsed entries.
        val before = BillingManager.productMap
        start()
        assertSame(before, BillingManager.productMap)
        prefs.edit().putString("PLAY_STORE_BILLING_INFO", """{"remove_ads":{"productId":"remove_ads","title":"No ads","price":"$1.99"}}""").commit()
        closeDatabase()
        start()
        val product: ProductDetailsData = BillingManager.productMap["remove_ads"]!!
        assertEquals(listOf("No ads", "$1.99"), listOf(product.title, product.price))
    }
}

/**
 * Collects the text of every TextView in the tree, the view itself first and then its children
 * depth-first.
 */
fun allTexts(v: View): List<String> =
    (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
        (if (v is android.view.ViewGroup) v.children.flatMap { allTexts(it) }.toList() else emptyList())
