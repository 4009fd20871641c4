/*
 * Checks the first screen after a cold start. The launch intent must name SplashActivity, which
 * must finish itself during setup. The MainActivity it opens must show Length with mm to cm and a
 * Millimeter hint, ten saved-value tags and eight rows in the per-unit list.
 */
package com.meldatro.apps.unitconverter

import com.meldatro.apps.unitconverter.ui.main.MainActivity
import com.meldatro.apps.unitconverter.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AppStartTest : AppTest() {
    @Test
    fun launcherOpensConverterWithUnitsFieldsAndSavedValueTags() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Splash must already be finishing after setup, so it hands over to the main screen rather
        // than staying open.
        assertTrue(splash.isFinishing)
        val main = next<MainActivity>(splash)
        with(main.binding) {
            assertEquals("Length", tilSpinnerUnitType.editText!!.text.toString())
            assertEquals("mm", tvSpinnerFromUnit.text.toString())
            assertEquals("cm", tvSpinnerToUnit.text.toString())
            assertEquals("Millimeter", tilInputFrom.hint)
            assertEquals(10, ctv.childCount)
            assertEquals(8, rvItems.adapter!!.itemCount)
        }
    }
}
