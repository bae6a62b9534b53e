package cz.bellara.jay.wakeup

import android.app.Service
import android.content.Intent
import android.os.IBinder
import cz.bellara.jay.property.PropertyService
import cz.bellara.jay.utils.NotificationService
import org.koin.android.ext.android.inject

/**
 * Foreground service that keeps the application running, so alerts are received while no screen
 * is open. JayApplication starts it.
 */
class WakeUpService : Service() {

    private val notificationService: NotificationService by inject()
    private val propertyService: PropertyService by inject()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A service started with startForegroundService must show its notification at once.
        notificationService.createOtherNotificationChannel(propertyService.getDefaultOtherNotificationChannelId())
        startForeground(WAKE_UP_NOTIFICATION_ID,
            notificationService.createOtherNotification("Jay", "Aplikace je připravena přijmout poplach.").build())
        return START_STICKY
    }

    companion object {
        const val WAKE_UP_NOTIFICATION_ID = 1
    }
}
