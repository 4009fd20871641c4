package com.meldatro.apps.unitconverter.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meldatro.apps.unitconverter.room.database.DatabaseManager
import com.meldatro.apps.unitconverter.ui.main.MainActivity

/**
 * The launcher: opens the database, so that a first run's seed (posted to the main thread) is in
 * before the converter lists the saved values, then opens the converter and closes. MainActivity
 * restarts the app through it.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DatabaseManager.getInstance(this)?.openHelper?.writableDatabase
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
