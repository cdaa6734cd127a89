/*
 * Gson model of a playable source: thumbnail, orientation, live and subtitle flags, subtitles,
 * license, resolution and HLS or DASH details; isDrm reads the decryptionType string to flag DRM.
 */
package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiPartSourceInfo(
  @SerializedName("thumbnail") val thumbnailsLink: String? = null,
  @SerializedName("orientation") val orientation: String? = null,
  @SerializedName("isLiveStream") val isLiveStream: Boolean? = null,
  @SerializedName("isSubtitleAlwaysOn") val isSubtitleAlwaysOn: Boolean? = null,
  @SerializedName("decryptionType") val decryptionType: String? = null,
  @SerializedName("subtitles") val subs: List<ApiSourceInfoSubs>? = null,
  @SerializedName("license") val licenses: ApiLicense? = null,
  @SerializedName("resolution") val resolution: String? = null,
  @SerializedName("hls") val hls: ApiSourceInfoHls? = null,
  @SerializedName("dash") val dash: ApiSourceInfoDash? = null,
) : Serializable {
  // True only for the "DRM" decryption type.
  fun isDrm(): Boolean {
    // Matching is exact and case-sensitive: "ClearKey", null and any other string, such as "drm",
    // all return false.
    return if (decryptionType == "ClearKey") {
      false
    } else if (decryptionType == "DRM") {
      true
    } else {
      false
    }
  }
}
