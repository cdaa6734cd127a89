/*
 * Holds the live item of an ApiFastSchedule, parsed with Gson from the key named in each
 * annotation, with the poster keys renamed to landscape and portrait.
 */
package api.fast

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable with a null default, so a missing key, id included, reads null rather
 * than 0.
 */
data class ApiFastLiveProgram(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("playbackUrl")
    val playbackUrl: String? = null,
    @SerializedName("adType")
    val adType: String? = null,
    @SerializedName("liveProgramName")
    val liveProgramName: String? = null,
    @SerializedName("horizontalPosterUrl")
    val landscapePosterUrl: String? = null,
    @SerializedName("verticalPosterUrl")
    val portraitPosterUrl: String? = null,
    @SerializedName("liveSource")
    val liveSource: String? = null,
    @SerializedName("contentRatingId")
    val contentRatingId: Int? = null
) :
    Serializable
