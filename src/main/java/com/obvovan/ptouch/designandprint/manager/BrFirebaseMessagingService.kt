/*
 * Turns each incoming push message into a local notification and provides the helper that
 * registers the notification channel it uses. The builder names the same channel id that
 * registerNotificationChannel creates, so on Android O and later that helper must have run first
 * for the notification to appear. onMessageReceived sets the icon, accent colour, app name as
 * title, the message body and default effects, then posts the notification under a fixed id.
 */
package com.obvovan.ptouch.designandprint.manager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import com.obvovan.ptouch.designandprint.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class BrFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        @JvmStatic
        fun registerNotificationChannel(context: Context) {
            // Channels exist only from Android O; on older versions nothing is registered and
            // NotificationCompat ignores the channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    context.getString(R.string.notification_channel_id),
                    context.getString(R.string.notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )

                val manager = context.getSystemService(NotificationManager::class.java)
                // Creating a channel with an existing id updates its name, so this can run again
                // after a language change.
                manager.createNotificationChannel(channel)
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val builder = NotificationCompat.Builder(
            applicationContext,
            applicationContext.getString(R.string.notification_channel_id)
        )
        builder.setSmallIcon(R.drawable.ic_notification)

        val resources = application.resources
        val color = ResourcesCompat.getColor(resources, R.color.notification, null)
        builder.color = color
        builder.setContentTitle(getString(R.string.app_name))
        // A message without a notification payload gives an empty body.
        builder.setContentText(message?.notification?.body ?: "")

        // Default sound is only used when the message specifies a sound
        if (message?.notification?.sound == null) {
            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS or NotificationCompat.DEFAULT_VIBRATE)
        } else {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_LIGHTS or NotificationCompat.DEFAULT_VIBRATE)
        }

        builder.setAutoCancel(true)

        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // Every message is posted with id 0, so a new notification replaces the one still shown.
        notificationManager.notify(0, builder.build())
    }
}
