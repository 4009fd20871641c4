package common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.inputmethod.InputMethodManager
import com.google.android.gms.ads.AdSize
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** The screens' helpers: preferences, resource strings by name, numbers as text, keyboard, sharing, banner size. */
object CommonUtils {
    private val numberFormat = DecimalFormat("#,##0.##########", DecimalFormatSymbols(Locale.US))

    @Suppress("DEPRECATION")
    fun prefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getPrefsInt(context: Context, key: String, defValue: Int) = prefs(context).getInt(key, defValue)

    fun setPrefsInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

    fun getPrefsBoolean(context: Context, key: String, defValue: Boolean) = prefs(context).getBoolean(key, defValue)

    fun getResourceString(context: Context, name: String): String =
        context.getString(context.resources.getIdentifier(name, "string", context.packageName))

    fun getAdSize(context: Context): AdSize = AdSize.BANNER

    /** A number as an input field shows it, with grouping commas: 1234.5 gives "1,234.5". */
    fun formatNumber(value: Double): String = numberFormat.format(value)

    /** A number written by toString ("0.005", "1.0E7") as formatNumber shows it. */
    fun formatDecimalString(value: String): String = formatNumber(value.toDouble())

    fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    /** Opens the system chooser, titled [title], to send [text] as plain text. */
    fun shareText(context: Context, title: String, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, title))
    }
}
