/*
 * Gson model carrying only an episode title, read from "title".
 */
package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiPartEpisodeInfo2(
  @SerializedName("title") val episodeName: String? = null,
) : Serializable
