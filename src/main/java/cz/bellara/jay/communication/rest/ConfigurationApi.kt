/*
 * Declares the device-configuration call. It is a POST that carries the device key in the body and
 * device details in headers. The answer is a list of configuration items on top of the shared
 * error code and description.
 */
package cz.bellara.jay.communication.rest

import android.os.Build

import com.google.gson.annotations.SerializedName

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ConfigurationApi {

    @POST("DeviceConfiguration")
    fun config(
        @Header("MANUFACTURER") manufacturer: String = Build.MANUFACTURER,
        @Header("DEVICE") device: String = Build.DEVICE,
        @Header("VERSION_NAME") versionName: String,
        @Header("BUILD_NUMBER") buildNumber: Int,
        @Header("SDK") build: Int = Build.VERSION.SDK_INT,
        @Body request: ConfigurationRequest
    ): Observable<ConfigurationResponse>

    /**
     * The property name is capitalised so Gson writes it unchanged as the JSON key.
     */
    data class ConfigurationRequest(val DeviceKey: String)

    open class ConfigurationResponse(
        errorCode: Double,
        description: String,
        @SerializedName("Items")
        val items: List<RestApiService.ConfigurationCommandItem>
    ) : BaseApiResponse(errorCode, description)

    companion object {
        // Each call builds a fresh Retrofit stack at the given log level.
        fun create(logLevel: LogLevel): ConfigurationApi = BaseApiService.createApi(logLevel).create(ConfigurationApi::class.java)
    }
}
