/*
 * Reports a feed row placement as an OperationMeta with the click operation and the
 * onclick_placement event, serializing six non-null fields under the snake_case keys set by
 * SerializedName.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * channelId and feedId are Strings here, while ChannelGenreImpressionMeta sends its channel id as
 * an Int.
 */
data class FeedPlacementGeneralRowScrollMeta(
    @Expose @SerializedName("placement_title") private val placementTitle: String,
    @Expose @SerializedName("api_type") private val apiType: String,
    @Expose @SerializedName("placement_index") private val placementIndex: Int,
    @Expose @SerializedName("click_value") private val clickValue: String,
    @Expose @SerializedName("channel_id") private val channelId: String,
    @Expose @SerializedName("feed_id") private val feedId: String,
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
