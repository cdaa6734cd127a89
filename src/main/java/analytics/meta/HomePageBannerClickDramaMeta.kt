/*
 * Records a click on a home page banner placement as an OperationMeta with the click operation and
 * the onclick_placement event. Every field is nullable, so a click can be reported when some
 * banner data is absent, and Gson with default settings leaves null fields out of the JSON.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The property names differ from their keys, for example indexInApi goes out as
 * index_of_index_api, so only SerializedName values decide the payload.
 */
data class HomePageBannerClickDramaMeta(
    @Expose @SerializedName("placement_index") private val placementIndex: Int?,
    @Expose @SerializedName("placement_id") private val placementId: String?,
    @Expose @SerializedName("img_url") private val imageUrl: String?,
    @Expose @SerializedName("placement_title") private val placementTitle: String?,
    @Expose @SerializedName("placement_type") private val placementType: String?,
    @Expose @SerializedName("api_type") private val apiType: String?,
    @Expose @SerializedName("source_feed_id") private val sourceFeedId: String?,
    @Expose @SerializedName("source_channel_id") private val sourceChannelId: String?,
    @Expose @SerializedName("index_of_index_api") private val indexInApi: Int?,
    @Expose @SerializedName("col_index") private val columnIndex: Int?,
    @Expose @SerializedName("data_index") private val dataIndex: Int?,
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
