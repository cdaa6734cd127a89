/*
 * Holds one entry of an ApiFastSchedule programs list, parsed with Gson; epsNum fills episodeId
 * and epsTitle fills episodeName, so these names differ from the JSON keys.
 */
package api.fast

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A missing key leaves episodeId, areaId and durationInMs at 0, while contentRatingId is nullable
 * and reads null.
 */
data class ApiFastProgram(
    @SerializedName("dramaId")
    val dramaId: String? = null,
    @SerializedName("dramaName")
    val dramaName: String? = null,
    @SerializedName("epsNum")
    val episodeId: Int = 0,
    @SerializedName("epsTitle")
    val episodeName: String? = null,
    @SerializedName("areaId")
    val areaId: Int = 0,
    @SerializedName("horizontalPosterUrl")
    val landscapePosterUrl: String? = null,
    @SerializedName("verticalPosterUrl")
    val portraitPosterUrl: String? = null,
    @SerializedName("durationInMs")
    val durationInMs: Long = 0,
    @SerializedName("contentRatingId")
    val contentRatingId: Int? = null
) :
    Serializable
