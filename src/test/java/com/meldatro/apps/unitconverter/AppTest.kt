package com.meldatro.apps.unitconverter

import android.app.Activity
import android.os.Looper
import android.view.View
import com.android.billingclient.api.BillingClient
import com.meldatro.apps.unitconverter.manager.BillingManager
import com.meldatro.apps.unitconverter.room.database.DatabaseManager
import com.meldatro.apps.unitconverter.ui.main.MainActivity
import common.utils.CommonUtils
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Starts the app as its launcher does; the app's static state is reset around each test. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()
    val prefs get() = CommonUtils.prefs(app)
    val dao get() = DatabaseManager.getInstance(app).itemsInfoDao

    @Before
    fun resetState() {
        BillingManager.productMap = HashMap()
        BillingClient.answerPaidForTest(false)
    }

    @After
    fun closeDatabase() {
        DatabaseManager.getInstance()?.close()
        DatabaseManager.setInstance(null)
    }

    /** Lets the app's background work end and runs what it posted to the main thread. */
    fun settle() = repeat(8) {
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Builds the activity that [from] started last, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
        settle()
        return activity
    }

    fun startApp(): MainActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        return next(Robolectric.buildActivity(launcher, launch).setup().get())
    }

    fun click(view: View) = view.performClick().also { settle() }
}
