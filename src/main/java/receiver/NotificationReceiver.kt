package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.Logger

/** Logs the notification broadcasts that the main screen receives. */
class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = Logger.d("onReceive : $intent")
}
