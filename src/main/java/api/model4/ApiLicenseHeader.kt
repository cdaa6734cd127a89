package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

data class ApiLicenseHeader(
  @c_2("key") val key: String? = null,
  @c_2("value") val value: String? = null,
  @c_2("for") val requiredLicenses: List<String>? = null,
) : Serializable {

  /**
   * Each providerName matches a field name in ApiLicense, such as "widevine".
   */
  enum class LicenseProvider(val providerName: String) {
    FAIRPLAY("fairplay"),
    WIDEVINE("widevine"),
    PLAYREADY("playready"),
    UNKNOWN("unknown");

    companion object
  }
}
