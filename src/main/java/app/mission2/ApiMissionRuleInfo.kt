/*
 * Gson model of a rule's type and the optional step that describes its watch criterion.
 */
package app.mission2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiMissionRuleInfo(
    @SerializedName("type") val type: String?,
    @SerializedName("step") val step: ApiMissionStep?,
): Serializable
