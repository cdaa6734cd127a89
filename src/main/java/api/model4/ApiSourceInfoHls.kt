/*
 * Stream source entry with a URL, size and key fields, plus a header name derived from keyType.
 */
package api.model4

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiSourceInfoHls(
    @SerializedName("url") val url: String? = null,
    @SerializedName("size") val size: Float? = null,
    @SerializedName("keyType") val keyType: String? = null,
    @SerializedName("keyId") val keyId: String? = null,
) : Serializable {
    val authorizationHeader: String
        get() {
            // Only "A" gives "Authorization"; "B", null and any other value give "Authentication",
            // so keyType "C" yields "Authentication".
            return when {
                keyType == "A" -> "Authorization"
                keyType == "B" -> "Authentication"
                else -> "Authentication"
            }
        }
}
