/*
 * Turns an alert SMS text into an AlertEntity, passes its fields to
 * AlertServiceImpl.createOrUpdateAlert, and does the rest of its work in that call's callback.
 * parseSms builds the entity. The callback then asks shouldRunNotification whether to show an
 * accept/decline notification one second later, and always reports delivery to RestApiService on
 * the SMS channel. The notification and the delivery report use the alert handed to the callback,
 * not the parsed one, so its id and viewedAt come from the alert service.
 */
package cz.bellara.jay.communication.sms

import android.os.Handler
import cz.bellara.jay.alert.AlertEntity
import cz.bellara.jay.alert.AlertEntitySource
import cz.bellara.jay.alert.AlertEntityType
import cz.bellara.jay.alert.AlertServiceImpl
import cz.bellara.jay.communication.rest.RestApiService
import cz.bellara.jay.utils.NotificationService
import timber.log.Timber
import java.util.Date

class AlertSmsWorkerImpl(private val restApiService: RestApiService, private val notificationService: NotificationService) : AlertSmsWorker {

    override fun processSMS(smsMessage: String) {
        // A fresh AlertServiceImpl is built on each call rather than injected.
        val alertService = AlertServiceImpl()
        val alert = parseSms(smsMessage)
        Timber.d( "Budu posílat data na uložení 4. GPS je")
        alertService.createOrUpdateAlert(alert.eventId, alert.source, alert.type, alert.whatHappened, alert.preview, alert.info, createdAt = alert.createdAt, startedAt = alert.startedAt) {
            if (shouldRunNotification(it.viewedAt)) {
                // Handler() binds to the Looper of the thread running this callback, and that
                // thread must have one or construction throws.
                Handler().postDelayed({
                    notificationService.showNotification(NotificationService.ALERT_NOTIFICATION_ID, notificationService.createNotificationWithAcceptDecline("SMS Alarm", it.whatHappened, it.id, it.eventId))
                }, 1000)
            }
            // Runs whether or not a notification was scheduled; a failure is only logged.
            restApiService.notificationDelivered(it, RestApiService.AlertChannel.NOTIFICATION_CHANNEL_SMS) { error : Throwable? ->
                if (error != null) {
                    Timber.d(error)
                }
            }
        }
    }

    private fun parseSms(smsContext: String): AlertEntity {
        val tokens = smsContext.split('>')
        // "eventId>text"; a message whose first part is not a number is kept whole.
        if (tokens.size == 2 && tokens[0].toLongOrNull() != null) {
            return AlertEntity().apply {
                eventId = tokens[0].toLong()
                source = AlertEntitySource.SMS
                type = AlertEntityType.ALARM
                whatHappened = "SMS poplach"
                preview = tokens[1]
                info = tokens[1]
                createdAt = Date()
                startedAt = Date()
            }
        } else {
            return AlertEntity().apply {
                source = AlertEntitySource.SMS
                type = AlertEntityType.ALARM
                whatHappened = "SMS poplach"
                preview = smsContext
                info = smsContext
                createdAt = Date()
                startedAt = Date()
            }
        }
    }

    private fun shouldRunNotification(viewedAt: Date?): Boolean {
        if (viewedAt == null) {
            return true
        }
        // Worked example: 2 * 60 * 1000 = 120000 ms, so an alert viewed 5 minutes ago notifies
        // again and one viewed 1 minute ago does not.
        return viewedAt.time < (Date().time - 2 * 60 * 1000) // if viewedAt is older then 2 mins show it again
    }

}
