package handler

import android.os.SystemClock
import android.widget.Toast
import app.AppContext
import com.meldatro.apps.unitconverter.R

/** Swallows a back press with a "press back again" message, and lets one within two seconds of it through. */
object BackPressHandler {
    private var lastPress: Long? = null

    fun consume(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastPress?.let { now - it < 2000 } == true) return false
        lastPress = now
        Toast.makeText(AppContext.get(), R.string.back_press_exit, Toast.LENGTH_SHORT).show()
        return true
    }
}
