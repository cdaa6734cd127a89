/*
 * Describes one tap on a home page upcoming item as a data record that Gson can serialize. Each
 * constructor value maps to the JSON key in its @SerializedName, and every field may be null.
 * OperationMeta receives a constant operation and event through getters rather than stored fields.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Purpose: Track when a home page upcoming section item is clicked.
 * operation = "click", event = "onclick_placement".
 */
data class HomePageUpcomingClickMeta(
    @Expose @SerializedName("api_type") val apiType: String?,
    @Expose @SerializedName("drama_id") val dramaId: String?,
    @Expose @SerializedName("col_index") val columnIndex: Int?,
    @Expose@SerializedName("data_index") val dataIndex: Int?,
    @Expose@SerializedName("img_url") val imageUrl: String?,
    @Expose @SerializedName("placement_title") val placementTitle: String?,
    @Expose @SerializedName("placement_index") val placementIndex: Int?,
    @Expose@SerializedName("index_of_index_api") val indexInApi: Int?
) : OperationMeta {
    /**
     * The recommendation click records use this same pair, so only the payload keys tell these
     * clicks apart.
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
