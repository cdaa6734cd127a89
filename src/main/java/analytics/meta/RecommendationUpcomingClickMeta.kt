/*
 * Represents a tap on an upcoming item within recommendation results as a Gson-serializable
 * record. The dramaId and columnIndex values are required, and all other keys may be null. The
 * constant operation and event come from getters that OperationMeta demands.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Purpose: Track when a recommendation upcoming section item is clicked.
 * operation = "click", event = "onclick_placement".
 */
data class RecommendationUpcomingClickMeta(
    @Expose @SerializedName("placement_title") val placementTitle: String?,
    @Expose @SerializedName("placement_index") val placementIndex: Int?,
    @Expose @SerializedName("drama_id") val dramaId: String,
    @Expose @SerializedName("col_index") val columnIndex: Int,
    @Expose @SerializedName("data_index") val dataIndex: Int?,
    @Expose @SerializedName("api_type") val apiType: String?,
    @Expose @SerializedName("group_id") val groupId: String?,
    @Expose @SerializedName("result_type") val resultType: String?,
    @Expose@SerializedName("img_url") val imageUrl: String?,
    @Expose@SerializedName("index_of_index_api") val indexInApi: Int?
) : OperationMeta {
    /**
     * This class shares "click" and "onclick_placement" with three other classes here, so the
     * payload keys carry the distinction.
     */
    override val operation: String get() = "click"
    override val event: String get() ="onclick_placement"
}
