package sync

import android.content.Context
import locale.LocaleUtils
import java.util.Locale

/** Puts a context's resources in the locale of the app's language (LocaleUtils). */
object ContextSync {
    @Suppress("DEPRECATION")
    fun sync(context: Context) {
        val locale = Locale(LocaleUtils.getLanguage())
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }
}
