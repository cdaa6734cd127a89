package api.model4

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Here episodeName is annotated "title", but "eps_title" in ApiPartEpisodeInfo.
 */
data class ApiPartEpisodeInfo2(
  @c_2("title") val episodeName: String? = null,
) : Serializable
