/*
 * Drives the app through Robolectric from its main screen: each test starts it, opens a screen by
 * tapping the main screen's button with that label, acts there, and then checks the main screen,
 * the preferences and the locale. The language test hands the settings result back to the main
 * screen itself, then follows the restart through the splash screen. The purchase tests cover an
 * unpaid answer, where the remove_ads preference stays false and the ad views stay, and a paid
 * one, where both ad views are gone once the main screen resumes.
 */
package com.meldatro.apps.unitconverter

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.meldatro.apps.unitconverter.data.ProductDetailsData
import com.meldatro.apps.unitconverter.manager.BillingManager
import com.meldatro.apps.unitconverter.ui.main.MainActivity
import com.meldatro.apps.unitconverter.ui.purchase.RemoveAdsActivity
import com.meldatro.apps.unitconverter.ui.setting.SettingActivity
import com.meldatro.apps.unitconverter.ui.splash.SplashActivity
import locale.LocaleUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ScreensTest : AppTest() {
    private fun open(main: MainActivity, label: String): Activity {
        // Matches the label ignoring case and takes the first such button among the root's
        // touchables; first throws NoSuchElementException when none matches.
        main.binding.root.touchables.filterIsInstance<Button>().first { it.text.toString().equals(label, true) }.performClick()
        return next(main)
    }

    @Test
    fun changingTheLanguageRestartsTheAppInIt() {
        val main = startApp()
        assertEquals("en", LocaleUtils.getLanguage())
        val settings = open(main, "Settings") as SettingActivity
        settings.findViewById<RadioButton>(R.id.rbDevice).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).resultCode)
        val again = open(main, "Settings") as SettingActivity
        again.findViewById<RadioButton>(R.id.rbKorean).performClick()
        assertTrue(again.isFinishing)
        assertEquals(5, shadowOf(again).resultCode)
        // The test passes result code 5 to the main screen itself, along with the intent that the
        // main screen last started for a result.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, 5, null)
        assertTrue(main.isFinishing)
        val splash = next<SplashActivity>(main)
        val restarted = next<MainActivity>(splash)
        assertEquals("ko", LocaleUtils.getLanguage())
        assertEquals("ko", restarted.resources.configuration.locales[0].language)
        // Checks the application's resources as well as the restarted activity's, so the new
        // locale must reach both.
        assertEquals("ko", app.resources.configuration.locales[0].language)
    }

    @Test
    fun purchaseAnswersUnpaidAndAdsStay() {
        val main = startApp()
        val removeAds = open(main, "Remove ads")
        assertEquals("Remove ads", removeAds.findViewById<TextView>(R.id.tvProductTitle).text.toString())
        removeAds.findViewById<Button>(R.id.btnBuy).performClick()
        assertEquals("Not paid: ads stay.", removeAds.findViewById<TextView>(R.id.tvPurchaseResult).text.toString())
        assertFalse(prefs.getBoolean("remove_ads", false))
        controller.pause().stop().destroy()
        assertEquals(View.VISIBLE, main.binding.adContainer.visibility)
        assertEquals(1, main.binding.flAdplaceholder.childCount)
    }

    @Test
    fun aPaidPurchaseRemovesTheAdsOfTheMainScreen() {
        val main = startApp()
        // Saved before the purchase screen opens, because the main screen's pause and resume below
        // go through this controller.
        val mainController = controller
        // Seeds the product before the screen opens, so that tvProductPrice is expected to show
        // $1.99.
        BillingManager.productMap["remove_ads"] = ProductDetailsData().apply { title = "No ads"; price = "$1.99" }
        val removeAds = open(main, "Remove ads")
        assertEquals("$1.99", removeAds.findViewById<TextView>(R.id.tvProductPrice).text.toString())
        // The flag is static, so it stays set for later purchases in the same process.
        BillingClient.answerPaidForTest(true)
        removeAds.findViewById<Button>(R.id.btnBuy).performClick()
        assertTrue(prefs.getBoolean("remove_ads", false))
        // The test expects both ad views to be hidden only after the main screen pauses and
        // resumes following the purchase.
        mainController.pause().resume()
        assertEquals(listOf(View.GONE, View.GONE), listOf(main.binding.adContainer.visibility, main.binding.flAdplaceholder.visibility))
    }
}
