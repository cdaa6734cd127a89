/*
 * Gson model of partial episode details: a source list, a title from "eps_title", orientation and
 * thumbnails link, all nullable.
 */
package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiPartEpisodeInfo(
  @SerializedName("source") val sources: List<ApiEpisodeInfoSource>? = null,
  @SerializedName("eps_title") val episodeName: String? = null,
  @SerializedName("orientation") val orientation: String? = null,
  @SerializedName("thumbnails_link") val thumbnailsLink: String? = null,
) : Serializable
