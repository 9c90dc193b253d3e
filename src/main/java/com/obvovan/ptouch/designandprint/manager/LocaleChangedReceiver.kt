/*
 * Re-registers the notification channel when the system locale changes, so its name is refreshed
 * in the new language; other broadcasts and a null context are ignored.
 */
package com.obvovan.ptouch.designandprint.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LocaleChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (Intent.ACTION_LOCALE_CHANGED == intent?.action && context != null) {
            BrFirebaseMessagingService.registerNotificationChannel(context)
        }
    }

}
