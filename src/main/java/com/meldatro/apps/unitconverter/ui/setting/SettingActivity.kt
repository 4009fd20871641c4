package com.meldatro.apps.unitconverter.ui.setting

import android.os.Bundle
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.meldatro.apps.unitconverter.R
import common.utils.CommonUtils
import common.utils.PreferenceUtils

/**
 * Settings: the app's language, the device's, English or Korean (preference LANGUAGE, read by
 * LocaleUtils). A changed choice is saved and answered with result code 5, on which MainActivity
 * restarts the app.
 */
class SettingActivity : AppCompatActivity() {
    private val languages = arrayOf("", "en", "ko")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val group = findViewById<RadioGroup>(R.id.rgLanguage)
        val saved = PreferenceUtils.getString(this, "LANGUAGE", "")
        group.check(group.getChildAt(languages.indexOf(saved)).id)
        group.setOnCheckedChangeListener { _, checkedId ->
            val language = languages[group.indexOfChild(group.findViewById(checkedId))]
            if (language != saved) {
                CommonUtils.prefs(this).edit().putString("LANGUAGE", language).apply()
                setResult(5)
            }
            finish()
        }
    }
}
