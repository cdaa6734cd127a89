package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so sources may be null rather than empty.
 */
data class ApiPartEpisodeInfo(
  @c_2("source") val sources: List<ApiEpisodeInfoSource>? = null,
  @c_2("eps_title") val episodeName: String? = null,
  @c_2("orientation") val orientation: String? = null,
  @c_2("thumbnails_link") val thumbnailsLink: String? = null,
) : Serializable
