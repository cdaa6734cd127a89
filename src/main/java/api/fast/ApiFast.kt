/*
 * Holds one entry parsed from JSON with Gson, each annotation naming its JSON key; some keys are
 * renamed, so launchedAt fills createdAt and programSchedule fills currentSchedule.
 */
package api.fast

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so a missing key leaves a number at 0 and anything else null.
 */
data class ApiFast(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("scheduleType")
    val scheduleType: String? = null,
    @SerializedName("horizontalPosterUrl")
    val landscapePosterUrl: String? = null,
    @SerializedName("verticalPosterUrl")
    val portraitPosterUrl: String? = null,
    @SerializedName("launchedAt")
    val createdAt: Long = 0L,
    @SerializedName("programSchedule")
    val currentSchedule: ApiFastSchedule? = null,
    @SerializedName("nextProgramSchedule")
    val nextSchedule: ApiFastSchedule? = null
) : Serializable
