package logging

import timber.log.Timber

/** The app's log, over Timber. */
object Logger {
    fun d(message: String) = Timber.d(message)

    fun e(t: Throwable, message: String) = Timber.e(t, message)
}
