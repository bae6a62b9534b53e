/*
 * Handles taps on the accept and decline buttons of an alert notification. createIntent stores the
 * answer and the alert ID as extras, and onReceive reads them back. The receiver then looks up the
 * stored alert and sends the answer through the REST service. The asynchronous callback hides the
 * alert notification. On success it shows a toast and, for an accept, opens the alert list. Most
 * failures fall back to calling a configured phone number.
 */
package cz.bellara.jay.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG

import cz.bellara.jay.alert.AlertListActivity
import cz.bellara.jay.alert.AlertService
import cz.bellara.jay.alert.toAlert
import cz.bellara.jay.communication.rest.ConfirmationBusinessException
import cz.bellara.jay.communication.rest.RestApiService
import cz.bellara.jay.property.PropertyService
import cz.bellara.jay.utils.NotificationService.Companion.ALERT_NOTIFICATION_ID

import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

import timber.log.Timber

class NotificationActionButtonReceiver : BroadcastReceiver(), KoinComponent {

    private val alertService: AlertService by inject()

    private val restApiService: RestApiService by inject()

    private val notificationService: NotificationService by inject()

    private val propertyService: PropertyService by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            val extras = intent.extras
            // getBoolean gives false for a missing key, so accept is null only when the intent
            // carries no extras at all.
            val accept = extras?.getBoolean(EXTRA_ACCEPT)
            // A missing ID arrives as 0 and is passed to the lookup as is.
            val alertId = intent.getLongExtra(EXTRA_ALERT_ID, 0)

            // Without extras the broadcast fails loudly rather than guessing an answer.
            if (accept == null) {
                throw NullPointerException()
            }

            sendResponse(context, accept, alertId)
        }
    }

    private fun sendResponse(context: Context, accept: Boolean, alertId: Long) {
        // If the alert is not found or does not convert, the method does nothing: no response is
        // sent and goAsync is never called.
        val alertEntity = alertService.find(alertId)
        val alert = alertEntity?.toAlert()
        if (alert != null) {
            // The notification is hidden whether the response succeeds or fails. goAsync keeps the
            // broadcast, and with it the process, alive until the answer has been handled.
            val pendingResult = goAsync()
            // The callback runs later; error is null on success, and both outcomes end at the
            // finish call below.
            restApiService.sendResponse(accept, alert) { error ->
                if (error == null) {
                    notificationService.hideNotification(ALERT_NOTIFICATION_ID)
                    if (accept) {
                        Toast.makeText(context, "Účast byla potvrzena", LENGTH_LONG).show()
                        val intent = AlertListActivity.createIntent(context, alertId)
                        intent.flags = FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    } else Toast.makeText(context, "Účast byla odmítnuta", LENGTH_LONG).show()
                } else {
                    notificationService.hideNotification(ALERT_NOTIFICATION_ID)
                    if (error is ConfirmationBusinessException) {
                        // A business error with code 1.0 only shows its message and is logged; any
                        // other code falls back to a phone call, as for non-business errors.
                        if (error.code != 1.0) {
                            // The accept and decline answers use separate numbers. ACTION_CALL
                            // places the call directly and needs the CALL_PHONE permission;
                            // without it the dialer opens with the number.
                            val phoneNumber = if (accept) propertyService.getPhoneNumberToAcceptAlert() else propertyService.getPhoneNumberToDeclineAlert()
                            if (phoneNumber != null) {
                                val intent = Intent(callAction(context))
                                intent.flags = FLAG_ACTIVITY_NEW_TASK
                                intent.data = Uri.parse("tel:$phoneNumber")
                                context.startActivity(intent)
                            }
                        } else {
                            Toast.makeText(context, error.message, LENGTH_LONG).show()
                            Timber.e(error)
                        }
                    } else {
                        val phoneNumber = if (accept) propertyService.getPhoneNumberToAcceptAlert() else propertyService.getPhoneNumberToDeclineAlert()
                        if (phoneNumber != null) {
                            val intent = Intent(callAction(context))
                            intent.flags = FLAG_ACTIVITY_NEW_TASK
                            intent.data = Uri.parse("tel:$phoneNumber")
                            context.startActivity(intent)
                        }
                    }
                }
                // Every branch reaches this line, which releases the broadcast held open by
                // goAsync.
                pendingResult?.finish()
            }
        }
    }

    companion object {

        private const val EXTRA_ACCEPT = "extra_accept"

        private const val EXTRA_ALERT_ID = "extra_alert_id"

        /**
         * Builds an explicit intent aimed at this receiver, using the same extra keys that
         * onReceive reads.
         */
        fun createIntent(context: Context, accept: Boolean, alertId: Long): Intent {
            val intent = Intent(context, NotificationActionButtonReceiver::class.java)
            intent.putExtra(EXTRA_ACCEPT, accept)
            intent.putExtra(EXTRA_ALERT_ID, alertId)
            return intent
        }
    }
}
