/*
 * Wraps a banner image URL, which is null when the JSON omits it.
 */
package app.banner

import com.google.gson.annotations.SerializedName

data class ApiQuavoNiaBannerImage(@SerializedName("url") val url: String? = null) : java.io.Serializable
