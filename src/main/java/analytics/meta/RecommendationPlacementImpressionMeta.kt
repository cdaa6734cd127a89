/*
 * Describes a recommendation placement seen on screen, listing its drama ids and images as two
 * non-null lists that Gson writes as arrays. The other keys are nullable. The fixed operation and
 * event pair is identical to the one used by the trailer stay record.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Purpose: Track impression events when a recommendation placement is visible on screen.
 * operation = "sysctl", event = "imp_placement".
 */
data class RecommendationPlacementImpressionMeta(
    @Expose @SerializedName("group_id") val groupId: String?,
    @Expose @SerializedName("placement_index") val placementIndex: Int?,
    @Expose @SerializedName("placement_title") val placementTitle: String?,
    @Expose @SerializedName("drama_id_list") val dramaIdList: List<String>,
    @Expose @SerializedName("drama_img_list") val dramaImageList: List<String>,
    @Expose @SerializedName("api_type") val apiType: String?,
    @Expose @SerializedName("index_of_index_api") val indexInApi: Int?,
    @Expose @SerializedName("result_type") val resultType: String?,
    @Expose @SerializedName("group_type") val groupType: String?,
    @Expose @SerializedName("logic_type") val logicType: String?,
) : OperationMeta {
    /**
     * These values have no backing field, so they never appear among the serialized fields.
     * Consumers read them only through OperationMeta.
     */
    override val operation: String get() = "sysctl"
    override val event: String get() ="imp_placement"
}
