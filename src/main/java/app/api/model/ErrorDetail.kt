/*
 * Serializable Gson model for one error entry, with code, message and title defaulting to zero and
 * null.
 */
package app.api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class ErrorDetail(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("title") val title: String? = null
) : Serializable
