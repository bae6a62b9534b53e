/*
 * Defines the notification operations the app relies on. The create methods return builders, which
 * callers pass to showNotification under an ID. hideNotification later removes a notification by
 * that same ID. Separate methods create or delete alert and other channels and build an intent
 * that opens a channel's settings.
 */
package cz.bellara.jay.utils

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationCompat

interface NotificationService {

    fun createNotificationWithAcceptDecline(title: String, content: String, alertId: Long, eventId: Long?): NotificationCompat.Builder

    fun createStandardNotification(title: String, content: String, pendingIntent: PendingIntent? = null): NotificationCompat.Builder

    fun createOtherNotification(title: String, content: String, pendingIntent: PendingIntent? = null): NotificationCompat.Builder

    fun createAlertNotificationChannel(channelId: String, soundUri: Uri? = null): Unit

    fun createOtherNotificationChannel(channelId: String, soundUri: Uri? = null): Unit

    fun showNotification(notificationId: Int, builder: NotificationCompat.Builder): Unit

    fun hideNotification(notificationId: Int)

    fun deleteNotificationChannel(channelId: String)

    fun getIntentToOpenNotificationChannelSettings(channelId: String): Intent

    companion object {
        /**
         * Fixed IDs let any component, such as the action-button receiver, hide a notification
         * without keeping a reference to it.
         */
        const val ALERT_NOTIFICATION_ID = 555

        /**
         * Differs from the alert ID, so the two notifications do not replace each other.
         */
        const val CONFIRMATION_FAILED_NOTIFICATION_ID = 44
    }
}
