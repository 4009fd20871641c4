package com.meldatro.apps.unitconverter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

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

    private val controllers = mutableListOf<ActivityController<out Activity>>()

    @After
    fun endActivities() = controllers.forEach { runCatching { it.pause().stop().destroy() } }

    @After
    fun closeDatabase() {
        DatabaseManager.getInstance()?.close()
        DatabaseManager.setInstance(null)
    }

    /** Lets the app's background work end and runs what it posted to the main thread. */
    fun settle() {
        var quiet = 0
        for (poll in 1..100) {
            Thread.sleep(20)
            val looper = shadowOf(Looper.getMainLooper())
            val busy = !looper.isIdle || Thread.getAllStackTraces().keys.any { it.name.startsWith("DefaultDispatcher") && it.state == Thread.State.RUNNABLE }
            looper.idle()
            quiet = if (busy) 0 else quiet + 1
            if (quiet == 3) return
        }
    }

    /** Lets [activity] animate for a second, drawing each frame. */
    fun frames(activity: Activity) {
        val canvas = Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888))
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            activity.window.decorView.draw(canvas)
        }
    }

    /** The controller of the activity that next() built last. */
    lateinit var controller: ActivityController<out Activity>

    /** Builds the activity that [from] started last, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        controllers += controller
        settle()
        return controller.get() as T
    }

    /** Picks entry [position] of a dropdown field, as a tap in its list does. */
    fun pick(field: TextInputLayout, position: Int) {
        val dropdown = field.editText as AutoCompleteTextView
        dropdown.setText(dropdown.adapter.getItem(position).toString(), false)
        dropdown.onItemClickListener.onItemClick(null, null, position, 0)
        settle()
    }

    fun startApp(): MainActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        return next(Robolectric.buildActivity(launcher, launch).setup().get())
    }

    fun click(view: View) = view.performClick().also { settle() }
}
