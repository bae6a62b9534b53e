/*
 * Broadcast receiver that joins the PDUs of an incoming SMS into one text and routes it by sender.
 * A sender listed in the configuration_phones resource whose text starts with either config prefix
 * goes to ConfigSmsWorker. Otherwise, a sender that PropertyService accepts as an alert number
 * goes to AlertSmsWorker, and anything else is dropped. Boot-completed broadcasts are only logged.
 * Collaborators come from Koin, and the workers are created on first use.
 */
package cz.bellara.jay.communication.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsMessage
import cz.bellara.jay.R
import cz.bellara.jay.communication.rest.RestApiService
import cz.bellara.jay.property.PropertyService
import cz.bellara.jay.utils.NotificationService
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject
import timber.log.Timber

class SmsReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * Koin inject returns a lazy delegate, resolved on first access.
     */
    private val restApiService by inject<RestApiService>()
    private val propertyService by inject<PropertyService>()
    private val notificationService by inject<NotificationService>()
    // Lazy: a host may create the receiver before the application has started Koin.
    private val configSmsWorker: ConfigSmsWorker by lazy { ConfigSmsWorkerImpl(propertyService) }
    private val alertSmsWorker: AlertSmsWorker by lazy { AlertSmsWorkerImpl(restApiService, notificationService) }

    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras

        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            Timber.d("ACTIVATED")
        } else if (bundle == null) {
            // nothing to do
            return
        } else {
            try {
                // A missing pdus extra ends handling; a non-array value throws ClassCastException,
                // which is caught below.
                val pdusObj = bundle.get("pdus") as Array<*>? ?: return
                var sms: SmsMessage
                // A long SMS arrives as several parts, one PDU each; it is handled once, as the
                // text of all its parts.
                val body = StringBuilder()
                for (aPdusObj in pdusObj) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // On API 23 and later, the bundle's format extra is passed so
                        // createFromPdu decodes with the matching PDU format.
                        val format = bundle.getString("format")
                        sms = SmsMessage.createFromPdu(aPdusObj as ByteArray, format)
                    } else {
                        sms = SmsMessage.createFromPdu(aPdusObj as ByteArray)
                    }

                    body.append(sms.displayMessageBody)
                    // Identity check against the last array element, so routing runs once, after
                    // the final part, using that part's sender.
                    if (aPdusObj !== pdusObj.last()) continue
                    val phoneNumber = sms.displayOriginatingAddress
                    val message = body.toString()
                    // are you one of config phones?
                    val isConfigPhoneNum = isConfigPhoneNumber(context, phoneNumber)
                    // A config phone whose text lacks both prefixes still gets the alert-number
                    // check in the else branch.
                    if (isConfigPhoneNum && (message.startsWith(PropertyService.CONFIG_SMS_PREFIX) || message.startsWith(PropertyService.CONFIG_SMS_PREFIX2))) {
                        configSmsWorker.processSms(message)
                        break
                    } else {
                        val isAlertPhoneNumber = propertyService.isAlertPhoneNumber(phoneNumber)
                        if (isAlertPhoneNumber) {
                            alertSmsWorker.processSMS(message)
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception, including one from a worker, is logged and swallowed, so the
                // broadcast ends normally.
                Timber.e(e, "Exception smsReceiver")
            }
        }
    }

    private fun isConfigPhoneNumber(context: Context, phoneNumber: String): Boolean {
        // Exact string match, so a resource entry must use the same format as
        // displayOriginatingAddress, for example an international prefix on both.
        val configPhoneNumbers = context.resources.getStringArray(R.array.configuration_phones)
        return configPhoneNumbers.contains(phoneNumber)
    }

}
