/*
 * Gson body pairing an installation id and mission id with a millisecond count, written under the
 * JSON key accumulatedTime.
 */
package mission.body

import com.google.gson.annotations.SerializedName

data class ApiBodyMissionAccumulate(
    @SerializedName("installationId")
    val installationId: String,
    @SerializedName("missionId")
    val missionId: Int,
    @SerializedName("accumulatedTime")
    val accumulateTimeInMillis: Long,
)
