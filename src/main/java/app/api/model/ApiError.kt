/*
 * Serializable Gson model holding an error code, message and title; base for the response models.
 */
package app.api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

open class ApiError(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("title") val title: String?
) : Serializable
