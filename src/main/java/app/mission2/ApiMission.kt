/*
 * Gson model of one mission as the API sends it, with its timing, rewards, rule, step progress and
 * the dramas tied to it; it implements Serializable for Java serialization.
 */
package app.mission2

import drama.FeedItem
import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Several properties differ from their JSON keys, for example startedAt maps to startTimestamp and
 * poster_url to thumbUrl. Progress comes from currentStep out of totalStep.
 */
data class ApiMission(
    @SerializedName("id") val id: Int,
    @SerializedName("code") val code: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("startedAt") val startTimestamp: Long,
    @SerializedName("expiredAt") val endTimestamp: Long,
    @SerializedName("poster_url") val thumbUrl: String?,
    @SerializedName("campaign_url") val campaignUrl: String?,
    @SerializedName("rewards") val rewards: List<ApiMissionReward>?,
    @SerializedName("leftRewardCounts") val leftRewardCounts: Int,
    @SerializedName("rule") val rule: ApiMissionRule?,
    @SerializedName("status") val status: String?,
    @SerializedName("currentStep") val currentStep: Int,
    @SerializedName("totalStep") val totalStep: Int,
    @SerializedName("dramaIds") val dramaIds: List<Int>?,
    @SerializedName("cumulatedTime") val cumulatedTime: Long,
    @SerializedName("dramas") val dramas: List<FeedItem>?,
): Serializable
