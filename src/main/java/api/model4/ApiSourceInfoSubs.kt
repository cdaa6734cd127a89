/*
 * Locale-tagged entry holding a locale code, a locale name and a URL, each null when its key is
 * absent.
 */
package api.model4

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiSourceInfoSubs(
    @SerializedName("localeCode") val localeCode: String? = null,
    @SerializedName("localeName") val localeName: String? = null,
    @SerializedName("url") val url: String? = null,
) : Serializable
