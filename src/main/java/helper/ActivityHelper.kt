/*
 * Wraps an activity window's existing callback so each touch is checked first and then passed on
 * unchanged.
 */
package helper

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.Window
import android.widget.EditText
import common.utils.CommonUtils

/** Hides the keyboard when the user touches the screen outside the text field that has focus. */
object ActivityHelper {
    fun attach(activity: Activity) {
        val callback = activity.window.callback
        // Kotlin delegation forwards every other Window.Callback method to the previous callback.
        // Attaching twice wraps the wrapper.
        activity.window.callback = object : Window.Callback by callback {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                val focus = activity.window.decorView.findFocus()
                val bounds = Rect()
                // Only a press that starts outside the focused EditText's visible bounds hides the
                // keyboard. Focus itself stays where it was.
                if (event.action == MotionEvent.ACTION_DOWN && focus is EditText && focus.getGlobalVisibleRect(bounds)
                    && !bounds.contains(event.rawX.toInt(), event.rawY.toInt())) CommonUtils.hideKeyboard(activity)
                // The event is always passed on, so hiding the keyboard never swallows the touch.
                return callback.dispatchTouchEvent(event)
            }
        }
    }
}
