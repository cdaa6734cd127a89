/*
 * Gson model of a license header key/value pair and the licenses, read from JSON "for", it applies
 * to.
 */
package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiLicenseHeader(
  @SerializedName("key") val key: String? = null,
  @SerializedName("value") val value: String? = null,
  @SerializedName("for") val requiredLicenses: List<String>? = null,
) : Serializable {

  /**
   * Each providerName equals one of ApiLicense's JSON keys; UNKNOWN matches none of them.
   */
  enum class LicenseProvider(val providerName: String) {
    FAIRPLAY("fairplay"),
    WIDEVINE("widevine"),
    PLAYREADY("playready"),
    UNKNOWN("unknown");

    companion object
  }
}
