package locale

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import app.AppContext
import common.utils.PreferenceUtils

class LocaleUtils {
    companion object {
        /** The language the app runs in: the one chosen in the settings (LANGUAGE), else the device's. */
        fun getLanguage(): String = PreferenceUtils.getString(AppContext.get(), "LANGUAGE", "")
            .ifEmpty { ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]!!.language }
    }
}
