/*
 * A Robolectric run that opens the app as the launcher would and reports the screen it reaches. It
 * builds the package's launch activity, then builds whichever activity that one started, and lets
 * the main looper drain. It then prints an indented outline of the visible texts and hints.
 * Finally it draws the decor view into a bitmap and writes it out as a PNG. The screen size comes
 * from the class's qualifiers, and native graphics mode lets draw() produce real pixels.
 */
package com.meldatro.apps.unitconverter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its launcher does, follows it from SplashActivity to the screen it opens, prints
 * what that screen shows and saves a PNG of it:   mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The activity class is looked up by name from the launch intent, so no screen is named
        // here. setup() takes the activity through create, start, resume and visible.
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch).setup().get()
        // This is the activity the launch screen started during its setup. If it started none,
        // this is null and the next line throws.
        val next = shadowOf(splash).nextStartedActivity
        val activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup().get()
        // Three 300 ms waits, each followed by draining the main looper, give background work time
        // to post its results and those results time to run.
        repeat(3) { Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle() }
        val decor = activity.window.decorView
        println("=== ${splash.javaClass.simpleName} opened ${activity.javaClass.name} (${decor.width}x${decor.height}) ===")
        dump(decor, 0)
        // The folder comes from the screenshot.dir system property, or target/screenshots if it is
        // not set. mkdirs creates the folder when it is missing.
        val out = File(System.getProperty("screenshot.dir", "target/screenshots"), "main.png")
        out.parentFile.mkdirs()
        // The bitmap takes the laid-out decor view's size. A width or height of 0 would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect. use closes the stream even if
        // compress fails.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot: ${out.absolutePath} ===")
    }

    /**
     * Prints one line per visible view that has something to show, indented two spaces per depth:
     * a TextInputLayout shows its hint, and a TextView shows its quoted text when that text is not
     * empty. A view that is not VISIBLE is skipped together with its whole subtree. Groups are
     * walked child by child even when they print nothing themselves.
     */
    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val text = when (v) {
            is TextInputLayout -> "hint=" + v.hint
            is TextView -> if (v.text.isNullOrEmpty()) null else "\"" + v.text + "\""
            else -> null
        }
        if (text != null) println("  ".repeat(depth) + v.javaClass.simpleName + " " + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
