/*
 * Gson model of a mission's summary without rewards or dramas. Its rule nests the step criteria,
 * and the JSON key cumulatedTime is read into totalCumulatedTimeInMs.
 */
package app.mission2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiMissionInfo(
    @SerializedName("id") val id: Int,
    @SerializedName("code") val code: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("startedAt") val startTimestamp: Long,
    @SerializedName("expiredAt") val endTimestamp: Long,
    @SerializedName("poster_url") val thumbUrl: String?,
    @SerializedName("campaign_url") val campaignUrl: String?,
    @SerializedName("rule") val rule: ApiMissionRuleInfo?,
    @SerializedName("status") val status: String?,
    @SerializedName("cumulatedTime") val totalCumulatedTimeInMs: Long,
): Serializable
