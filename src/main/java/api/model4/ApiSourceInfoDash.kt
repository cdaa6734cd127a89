/*
 * Stream source entry with a URL and an optional size, both null when missing.
 */
package api.model4

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiSourceInfoDash(
    @SerializedName("url") val url: String? = null,
    @SerializedName("size") val size: Float? = null,
) : Serializable
