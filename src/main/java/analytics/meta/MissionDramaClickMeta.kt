package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Click meta for mission drama placement
 */
data class MissionDramaClickMeta(
    @c_2("source") @a_2 private val source: String,
    @c_2("drama_id") @a_2 private val dramaId: String,
    @c_2("placement_title") @a_2 private val placementTitle: String,
    @c_2("utm_source") @a_2 private val utmSource: String,
    @c_2("utm_medium") @a_2 private val utmMedium: String,
    @c_2("utm_campaign") @a_2 private val utmCampaign: String,
    @c_2("utm_content") @a_2 private val utmContent: String
) : OperationMeta {
    /**
     * Reported as a click with event onclick_placement, the same pair used by MyListDramaClickMeta
     * and ChannelClickMeta.
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
