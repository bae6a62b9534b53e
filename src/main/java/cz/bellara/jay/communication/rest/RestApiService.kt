/*
 * Defines the operations the app needs from the server: registering the device and a topic,
 * downloading configuration, and reporting either an alert's delivery or the user's answer. The
 * two reporting methods report their outcome through a callback that takes a Throwable?.
 */
package cz.bellara.jay.communication.rest

import com.google.gson.annotations.SerializedName

import cz.bellara.jay.model.Alert

import io.reactivex.Flowable
import io.reactivex.Observable

import java.io.Serializable

interface RestApiService {

    /**
     * value holds the string form of each channel.
     */
    enum class AlertChannel(val value: String) {
        NOTIFICATION_CHANNEL_SMS("SMSReceived"),
        NOTIFICATION_CHANNEL_PUSH("PushReceived")
    }

    class RegistrationResponse(errorCode: Double, description: String,
                               @SerializedName("Topic") val topic: String)
        : BaseApiResponse(errorCode, description)

    /**
     * Serializable key/value pair, which downloadConfiguration emits one at a time.
     */
    class ConfigurationCommandItem(val key: String, val value: String) : Serializable
    fun registerDevice(registrationToken: String): Observable<String>
    fun registerTopic(topic: String): Flowable<String>
    fun downloadConfiguration(): Observable<ConfigurationCommandItem>
    fun notificationDelivered(alert: Alert, channel: AlertChannel, callback: (Throwable?) -> Unit)
    fun sendResponse(accept: Boolean, alert: Alert, callback: (Throwable?) -> Unit)
}
