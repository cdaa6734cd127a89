/*
 * Gson model pairing a mission id with its accumulated watch time in milliseconds.
 */
package app.mission2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Both fields have defaults, so an absent key leaves 0.
 */
data class ApiMissionCumulatedTime(
    @SerializedName("missionId") val missionId: Int = 0,
    @SerializedName("cumulatedTime") val cumulatedTimeInMs: Long = 0L
): Serializable
