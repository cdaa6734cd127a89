/*
 * Gson body with a mission id, nested app version, OS name and version, and session and
 * installation ids, the execute body's fields minus dramaId and type.
 */
package mission.body

import com.google.gson.annotations.SerializedName

data class ApiBodyMissionJoin(
    @SerializedName("missionId") val missionId: Int,
    @SerializedName("appVersion") val appVersion: ApiBodyMissionAppVersion,
    @SerializedName("os") val os: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("installation_id") val installationId: String,
)
