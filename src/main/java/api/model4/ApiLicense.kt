package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and defaults to null, so absent entries stay null.
 */
data class ApiLicense(
  @c_2("fairplayCertificate") val fairplayCertificate: String? = null,
  @c_2("fairplay") val fairplay: String? = null,
  @c_2("playready") val playready: String? = null,
  @c_2("widevine") val widevine: String? = null,
  @c_2("licenseHeaders") val licenseHeaders: List<ApiLicenseHeader>? = null,
) : Serializable
