/*
 * Captures a click inside a recommendation placement as a Gson-serializable record. Only dramaId
 * and columnIndex are required. The group, result, logic and image details are nullable keys named
 * by @SerializedName. Equality and copy() cover the constructor values only, not the fixed
 * operation and event.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Purpose: Track user clicks on items in recommendation placement sections.
 * operation = "click", event = "onclick_placement".
 */
data class RecommendationPlacementClickMeta(
    @Expose @SerializedName("placement_title") val placementTitle: String?,
    @Expose @SerializedName("placement_index") val placementIndex: Int?,
    @Expose @SerializedName("drama_id") val dramaId: String,
    @Expose @SerializedName("col_index") val columnIndex: Int,
    @Expose @SerializedName("data_index") val dataIndex: Int?,
    @Expose @SerializedName("api_type") val apiType: String?,
    @Expose @SerializedName("group_id") val groupId: String?,
    @Expose @SerializedName("result_type") val resultType: String?,
    @Expose @SerializedName("img_url") val imageUrl: String?,
    @Expose@SerializedName("index_of_index_api") val indexInApi: Int?,
    @Expose  @SerializedName("group_type") val groupType: String?,
     @Expose @SerializedName("logic_type") val logicType: String?,

) : OperationMeta {
    /**
     * The constant getters add no stored state. Two clicks with identical payloads compare equal
     * regardless of these values.
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
