/*
 * Groups the drama, episode and source parts of a response; all three are mutable and nullable,
 * but none has a default, so callers must pass each one explicitly.
 */
package api.model4

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiEpisodeInfoEnvelope2(
    @SerializedName("dramaInfo")
    var dramaInfo: ApiPartDramaInfo2?,

    @SerializedName("epsInfo")
    var epsInfo: ApiPartEpisodeInfo2?,

    @SerializedName("sourceInfo")
    var sourceInfo: ApiPartSourceInfo?
) : Serializable
