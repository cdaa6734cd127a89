/*
 * Major, minor and patch numbers, nested as appVersion inside the mission execute and join request
 * bodies.
 */
package mission.body

import com.google.gson.annotations.SerializedName

data class ApiBodyMissionAppVersion(
    @SerializedName("major")
    val major: Int,
    @SerializedName("minor")
    val minor: Int,
    @SerializedName("patch")
    val patch: Int,
)
