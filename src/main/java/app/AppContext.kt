package app

import android.app.Application
import android.content.Context
import timber.log.Timber

/** The application: keeps its context for the code that has none handed in, and logs through Timber. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContext.context = this
        Timber.plant(Timber.DebugTree())
    }
}

object AppContext {
    lateinit var context: Context

    fun get() = context
}
