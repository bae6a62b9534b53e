/*
 * Declares the HTTP endpoints for reading alarms: the full list, the list relative to a last known
 * alarm id, and the detail of one alarm. Each endpoint returns a reactive stream of a response
 * that Gson maps from JSON. Every call sends the same device headers. Three of them default to
 * values read from Build, and the caller supplies the app version, build number and JAY-AUTH
 * value. The companion turns the interface into a client through BaseApiService at a chosen log
 * level.
 */
package cz.bellara.jay.communication.rest

import android.os.Build

import com.google.gson.annotations.SerializedName

import io.reactivex.Flowable
import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface InformationApi {

    /**
     * The JSON field X is bound to latitude and Y to longitude.
     */
    class AlertDetailGps(
            @SerializedName("X") val latitude: Double,
            @SerializedName("Y") val longitude: Double
    )

    /**
     * Holds one alarm as the server sends it; startedAt keeps the raw OrderSent string and is not
     * parsed into a date.
     */
    class AlertDetail(
            @SerializedName("EventId") val eventId: Long,
            @SerializedName("AlarmTitle") val title: String,
            @SerializedName("AlarmPreview") val preview: String,
            @SerializedName("AlarmState") val alarmState: Int,
            @SerializedName("OrderSent") val startedAt: String,
            @SerializedName("AlarmLevel") val alarmLevel: Int,
            @SerializedName("HtmlContent") val htmlInfo: String,
            @SerializedName("Gps") val gps: AlertDetailGps?
    )

    /**
     * The error code and description pass through to BaseApiResponse, and the Alarms array becomes
     * the alarms list.
     */
    class ListOfAlertsResponse(errorCode: Double, description: String,
                               @SerializedName("Alarms") val alarms: List<AlertDetail>)
        : BaseApiResponse(errorCode, description)

    class AlertDetailResponse(errorCode: Double, description: String,
                              @SerializedName("Alarm") val alarm: AlertDetail)
        : BaseApiResponse(errorCode, description)

    /**
     * Kotlin defaults fill the three Build headers, so callers pass only versionName, buildNumber
     * and deviceId; Retrofit omits the JAY-AUTH header when deviceId is null.
     */
    @GET("AlarmList")
    fun getListOfAlerts(@Header("MANUFACTURER") manufacturer: String = Build.MANUFACTURER,
                        @Header("DEVICE") device: String = Build.DEVICE,
                        @Header("VERSION_NAME") versionName: String,
                        @Header("BUILD_NUMBER") buildNumber: Int,
                        @Header("SDK") build: Int = Build.VERSION.SDK_INT,
                        @Header("JAY-AUTH") deviceId: String?
    ): Observable<ListOfAlertsResponse>

    /**
     * lastAlarmId fills the path segment, so 42 requests AlarmList/42.
     */
    @GET("AlarmList/{alarmId}")
    fun getListOfAlertsWithLastAlarmId(@Header("MANUFACTURER") manufacturer: String = Build.MANUFACTURER,
                                       @Header("DEVICE") device: String = Build.DEVICE,
                                       @Header("VERSION_NAME") versionName: String,
                                       @Header("BUILD_NUMBER") buildNumber: Int,
                                       @Header("SDK") build: Int = Build.VERSION.SDK_INT,
                                       @Header("JAY-AUTH") deviceId: String?,
                                       @Path("alarmId") lastAlarmId: Long
    ): Observable<ListOfAlertsResponse>

    /**
     * Unlike the two list calls, this call yields a Flowable, not an Observable.
     */
    @GET("Alarms/{alarmId}")
    fun getAlertDetail(@Header("MANUFACTURER") manufacturer: String = Build.MANUFACTURER,
                       @Header("DEVICE") device: String = Build.DEVICE,
                       @Header("VERSION_NAME") versionName: String,
                       @Header("BUILD_NUMBER") buildNumber: Int,
                       @Header("SDK") build: Int = Build.VERSION.SDK_INT,
                       @Header("JAY-AUTH") deviceId: String?,
                       @Path("alarmId") alarmId: Long
    ): Flowable<AlertDetailResponse>

    companion object {

        // The log level goes straight to BaseApiService.createApi, and create then backs this
        // interface with a Retrofit proxy.
        fun createService(logLevel: LogLevel): InformationApi {
            return BaseApiService.createApi(logLevel).create(InformationApi::class.java)
        }
    }
}
