/*
 * Gson model for the error code and description shared by the API responses.
 */
package cz.bellara.jay.communication.rest

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class BaseApiResponse(
    @SerializedName("ErrorCode")
    val errorCode: Double,
    @SerializedName("Description")
    val description: String
) : Serializable
