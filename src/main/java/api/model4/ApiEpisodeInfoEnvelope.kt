/*
 * Pairs the drama-level and episode-level parts of a response; either part is null when its key is
 * absent.
 */
package api.model4

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiEpisodeInfoEnvelope(
    @SerializedName("dramaInfo")
    val dramaInfo: ApiPartDramaInfo? = null,

    @SerializedName("epsInfo")
    val epsInfo: ApiPartEpisodeInfo? = null
) : Serializable
