/*
 * Turns an incoming push data message into a stored alert and a visible notification. Fields are
 * read from the payload map with fallbacks, and the alert is created or updated through
 * AlertServiceImpl. Only in that call's callback is the accept/decline notification shown and the
 * push delivery reported to RestApiService. Messages whose data map is empty are ignored entirely.
 * Both services are supplied lazily by Koin.
 */
package cz.bellara.jay

import android.annotation.SuppressLint

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import cz.bellara.jay.alert.AlertEntitySource
import cz.bellara.jay.alert.AlertEntityType
import cz.bellara.jay.alert.AlertServiceImpl
import cz.bellara.jay.communication.rest.RestApiService
import cz.bellara.jay.utils.NotificationService

import java.text.SimpleDateFormat
import java.util.Date

import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

import timber.log.Timber

class JayFirebaseMessagingService : FirebaseMessagingService(), KoinComponent {

    private val restApiService: RestApiService by inject()

    private val notificationService: NotificationService by inject()

    @SuppressLint("SimpleDateFormat")
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        if (remoteMessage.data.isNotEmpty()) {

            // A payload without eventId gets the id 0.
            val eventId = (remoteMessage.data["eventId"] ?: "0").toLong()

            val title = remoteMessage.data["title"] ?: "Poplach!"
            val preview = remoteMessage.data["preview"].orEmpty()
            val text = remoteMessage.data["text"].orEmpty()
            // valueOf throws for a missing, empty or unknown name, e.g. "" or a misspelt type, and
            // the catch then falls back to ALARM.
            var type :AlertEntityType
            try {
                val typeString = remoteMessage.data["type"].orEmpty()
                type = AlertEntityType.valueOf(typeString)
            } catch (e: Exception) {
                 type = AlertEntityType.ALARM
            }

            // A new instance is created for every message rather than injected.
            val  alertService = AlertServiceImpl()
            // The pattern has no zone field, so startedAt is read in the device's default time
            // zone, and parse ignores any text after the seconds.
            val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

            Timber.d("Budu posílat data na uložení 1. GPS je");

            // startedAt is the current time when the message has no parseable "startedAt". The
            // notification always uses the fixed ALERT_NOTIFICATION_ID, so each new alert replaces
            // the one already shown.
            alertService.createOrUpdateAlert(
                eventId =eventId,
                source =AlertEntitySource.PUSH,
                type = type,
                whatHappened = title,
                info = preview,
                preview = preview,
                htmlInfo = text,
                createdAt = Date(),
                startedAt = try { dateFormatter.parse(remoteMessage.data["startedAt"]) ?: Date() } catch (_:Exception) {Date() }
            ) { alert ->
                    notificationService.showNotification(
                        NotificationService.ALERT_NOTIFICATION_ID,
                        notificationService.createNotificationWithAcceptDecline(
                            alert.whatHappened,
                            alert.preview,
                            alert.id,
                            alert.eventId
                        )
                    )
                    // Delivery is reported only after the notification has been posted, and a
                    // failure is only logged, with no retry.
                    restApiService.notificationDelivered(
                        alert,
                        RestApiService.AlertChannel.NOTIFICATION_CHANNEL_PUSH
                    ) { error ->
                        if (error != null) Timber.d(error)
                    }
            }

        }
    }
}
