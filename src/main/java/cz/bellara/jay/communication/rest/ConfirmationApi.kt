/*
 * Declares the alarm-confirmation calls: posting a device's answer to an alarm event, fetching who
 * has confirmed an event, and reporting that an alarm notification reached the device. Every call
 * sends the same device headers, which default to the Build values except version name and build
 * number. The fetch and the delivery report also send the device id as an auth header. Replies
 * extend the shared error code and description; the fetch returns a Flowable while the posts
 * return Observables.
 */
package cz.bellara.jay.communication.rest

import android.os.Build

import com.google.gson.annotations.SerializedName

import io.reactivex.Flowable
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface ConfirmationApi {

    /**
     * No auth header is sent here; the device is identified only by the DeviceKey in the body.
     */
    @POST("AlarmConfirmation")
    fun postConfirmation(
            @Header("MANUFACTURER") manufacturer: String = Build.MANUFACTURER,
            @Header("DEVICE") device: String = Build.DEVICE,
            @Header("VERSION_NAME") versionName: String,
            @Header("BUILD_NUMBER") buildNumber: Int,
            @Header("SDK") build: Int = Build.VERSION.SDK_INT,
            @Body request: ConfirmRequest
    ): Observable<BaseApiResponse>

    /**
     * The event id fills the path, so eventId 42 requests AlarmConfirmation/42 under the base URL.
     */
    @GET("AlarmConfirmation/{eventId}")
    fun getConfirmations(
            @Header("MANUFACTURER") manufacturer: String = Build.MANUFACTURER,
            @Header("DEVICE") device: String = Build.DEVICE,
            @Header("VERSION_NAME") versionName: String,
            @Header("BUILD_NUMBER") buildNumber: Int,
            @Header("SDK") build: Int = Build.VERSION.SDK_INT,
            @Header("JAY-AUTH") deviceId: String?,
            @Path("eventId") eventId: Long
    ): Flowable<ConfirmationApiResponse>

    @POST("AlarmNotification")
    fun confirmNotificationDelivered(
            @Header("MANUFACTURER") manufacturer: String = Build.MANUFACTURER,
            @Header("DEVICE") device: String = Build.DEVICE,
            @Header("VERSION_NAME") versionName: String,
            @Header("BUILD_NUMBER") buildNumber: Int,
            @Header("SDK") build: Int = Build.VERSION.SDK_INT,
            @Header("JAY-AUTH") deviceId: String?,
            @Body request: NotificationDeliveredRequest
    ): Observable<Any>

    data class ConfirmRequest(
            val DeviceKey: String,
            val Action: String,
            val EventId: Long
    )

    open class NotificationDeliveredRequest(
            val EventId: Long?,
            val NotificationType: String
    )

    /**
     * The confirmation details arrive under the AlarmConfirmation key and are exposed as data.
     */
    open class ConfirmationApiResponse(
            errorCode: Double,
            description: String,
            @SerializedName("AlarmConfirmation")
            val data: AlarmConfirmationApiResponse
    ) : BaseApiResponse(errorCode, description)

    open class AlarmConfirmationApiResponse(
            @SerializedName("EventId")
            val eventId: Long,
            @SerializedName("AlarmState")
            val alarmState: Int,
            @SerializedName("AlarmMembers")
            val alarmMembers: List<AlarmMemberApiResponse>
    )

    open class AlarmMemberApiResponse(
            @SerializedName("FirstName")
            val firstName: String,
            @SerializedName("LastName")
            val lastName: String,
            @SerializedName("MemberFunction")
            val memberFunction: Int,
            @SerializedName("MemberFunctionText")
            val memberFunctionText: String,
            @SerializedName("ConfirmDate")
            val confirmDate: String,
            @SerializedName("ConfirmAlarm")
            val confirmAlarm: Boolean
    )

    companion object {
        const val NOTIFICATION_CHANNEL_PUSH = "PushReceived"
        const val NOTIFICATION_CHANNEL_SMS = "SMSReceived"
        fun createService(logLevel: LogLevel): ConfirmationApi = BaseApiService.createApi(logLevel).create(ConfirmationApi::class.java)
    }
}
