/*
 * Gson body adding dramaId and type to the join fields; keys mix camelCase (missionId, appVersion)
 * with snake_case (os_version, session_id, installation_id), so renaming a property leaves the
 * JSON unchanged.
 */
package mission.body

import com.google.gson.annotations.SerializedName

data class ApiBodyMissionExecute(
    @SerializedName("missionId") val missionId: Int,
    @SerializedName("dramaId") val dramaId: Int,
    @SerializedName("type") val type: String,
    @SerializedName("appVersion") val appVersion: ApiBodyMissionAppVersion,
    @SerializedName("os") val os: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("installation_id") val installationId: String,
)
