/*
 * Gson model of one mission reward, where the JSON key name is read into text.
 */
package app.mission2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiMissionReward(
    @SerializedName("icon_url") val iconUrl: String?,
    @SerializedName("name") val text: String?,
    @SerializedName("type") val type: String?,
): Serializable
