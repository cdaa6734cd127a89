/*
 * Gson model of a mission rule: its type and whether a LINE id is required.
 */
package app.mission2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiMissionRule(
    @SerializedName("type") val type: String?,
    @SerializedName("requireLineId") val requireLineId: Boolean,
): Serializable
