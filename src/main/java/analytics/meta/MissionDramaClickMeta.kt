/*
 * Records a click on a mission drama placement with source, drama id, title and four UTM campaign
 * values, all non-null and required at construction.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Click meta for mission drama placement
 */
data class MissionDramaClickMeta(
    @SerializedName("source") @Expose private val source: String,
    @SerializedName("drama_id") @Expose private val dramaId: String,
    @SerializedName("placement_title") @Expose private val placementTitle: String,
    @SerializedName("utm_source") @Expose private val utmSource: String,
    @SerializedName("utm_medium") @Expose private val utmMedium: String,
    @SerializedName("utm_campaign") @Expose private val utmCampaign: String,
    @SerializedName("utm_content") @Expose private val utmContent: String
) : OperationMeta {
    /**
     * The operation and event match ChannelClickMeta and MyListDramaClickMeta, so only the payload
     * keys differ among these placement clicks.
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
