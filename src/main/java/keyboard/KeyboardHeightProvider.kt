/*
 * Reports the keyboard's height from window insets. start() puts a listener on the activity's
 * decor view that reads the bottom of the IME inset on each dispatch. Only when that height
 * differs from the last one stored does it store it and call the observer, together with the
 * current orientation. The observer can be set before or after start(), and close() removes the
 * listener.
 */
package keyboard

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

interface KeyboardHeightObserver {
    fun onKeyboardHeightChanged(height: Int, orientation: Int)
}

/** Tells its observer the keyboard's height (0 when it is closed) each time it changes, from the window's insets. */
class KeyboardHeightProvider(private val activity: Activity) {
    private var observer: KeyboardHeightObserver? = null
    /**
     * The last height reported. It starts at 0, so a first dispatch with the keyboard closed
     * reports nothing.
     */
    private var height = 0

    fun start() {
        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { view, insets ->
            val keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            if (keyboardHeight != height) {
                height = keyboardHeight
                observer?.onKeyboardHeightChanged(keyboardHeight, activity.resources.configuration.orientation)
            }
            // Hands the insets to the decor view's own handling, so installing the listener does
            // not stop the view applying them.
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }

    fun setKeyboardHeightObserver(observer: KeyboardHeightObserver?) {
        this.observer = observer
    }

    fun close() = ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView, null)
}
