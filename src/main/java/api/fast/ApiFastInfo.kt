/*
 * Uses the same JSON keys and renamed properties as ApiFast, apart from id, so it reads the same
 * payload without an identifier.
 */
package api.fast

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java-serializing an instance also serializes both schedules, which ApiFastSchedule allows by
 * being Serializable too.
 */
data class ApiFastInfo(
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
    val nextSchedule: ApiFastSchedule? = null,
) :
    Serializable
