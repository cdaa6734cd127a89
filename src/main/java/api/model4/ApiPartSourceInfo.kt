package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

data class ApiPartSourceInfo(
  @c_2("thumbnail") val thumbnailsLink: String? = null,
  @c_2("orientation") val orientation: String? = null,
  @c_2("isLiveStream") val isLiveStream: Boolean? = null,
  @c_2("isSubtitleAlwaysOn") val isSubtitleAlwaysOn: Boolean? = null,
  @c_2("decryptionType") val decryptionType: String? = null,
  @c_2("subtitles") val subs: List<ApiSourceInfoSubs>? = null,
  @c_2("license") val licenses: ApiLicense? = null,
  @c_2("resolution") val resolution: String? = null,
  @c_2("hls") val hls: ApiSourceInfoHls? = null,
  @c_2("dash") val dash: ApiSourceInfoDash? = null,
) : Serializable {
  // True only for the "DRM" decryption type.
  fun isDrm(): Boolean {
    // ClearKey gets its own branch but returns the same false as null or an unlisted type.
    // Matching is case-sensitive, so "drm" is false.
    return if (decryptionType == "ClearKey") {
      false
    } else if (decryptionType == "DRM") {
      true
    } else {
      false
    }
  }
}
