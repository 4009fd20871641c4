/*
 * Reads a string from the default preferences and never returns null, falling back to defValue.
 */
package common.utils

import android.content.Context

class PreferenceUtils {
    companion object {
        fun getString(context: Context, key: String, defValue: String): String =
            CommonUtils.prefs(context).getString(key, defValue) ?: defValue
    }
}
