/*
 * Posts a device key and a preauthorization key to DeviceRegistration, with the same device
 * headers as the alarm endpoints, and expects a RegistrationResponse carrying a topic.
 */
package cz.bellara.jay.communication.rest

import android.os.Build

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface RegistrationApi {

    /**
     * The property names are capitalised so that Gson writes DeviceKey and PreauthKey as they
     * stand.
     */
    data class RegistrationRequest(val DeviceKey: String, val PreauthKey: String)
    @POST("DeviceRegistration")
    fun config(@Header("MANUFACTURER") manufacturer: String = Build.MANUFACTURER,
               @Header("DEVICE") device: String = Build.DEVICE,
               @Header("VERSION_NAME") versionName: String,
               @Header("BUILD_NUMBER") buildNumber: Int,
               @Header("SDK") build: Int = Build.VERSION.SDK_INT,
               @Body request: RegistrationRequest): Observable<RestApiService.RegistrationResponse>

    companion object {
        fun create(logLevel: LogLevel): RegistrationApi {
            return BaseApiService.createApi(logLevel).create(RegistrationApi::class.java)
        }
    }
}
