/*
 * Gson model holding license strings for FairPlay, PlayReady and Widevine, a FairPlay certificate,
 * and headers; each field stays null when its JSON key is absent.
 */
package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiLicense(
  @SerializedName("fairplayCertificate") val fairplayCertificate: String? = null,
  @SerializedName("fairplay") val fairplay: String? = null,
  @SerializedName("playready") val playready: String? = null,
  @SerializedName("widevine") val widevine: String? = null,
  @SerializedName("licenseHeaders") val licenseHeaders: List<ApiLicenseHeader>? = null,
) : Serializable
