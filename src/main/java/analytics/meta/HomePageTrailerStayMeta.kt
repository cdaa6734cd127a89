/*
 * Packages one placement's visibility report for Gson serialization. Each constructor value is
 * written under the JSON key named in its @SerializedName, and the two lists are written as JSON
 * arrays. The operation and event pair is fixed and is shared with the recommendation impression
 * record.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Purpose: Track when a section/card is visible for a certain duration.
 * operation = "sysctl", event = "imp_placement".
 */
data class HomePageTrailerStayMeta(
    @Expose @SerializedName("placement_title") val placementTitle: String?,
    @Expose @SerializedName("placement_index") val placementIndex: Int?,
    @Expose @SerializedName("api_type") val apiType: String?,
    @Expose @SerializedName("drama_id_list") val dramaIdList: List<String>,
    @Expose @SerializedName("drama_img_list") val dramaImgList: List<String>,
    @Expose@SerializedName("drama_id") val dramaId: String?,
    @Expose@SerializedName("stay_time") val stayTime: Int?
) : OperationMeta {
    /**
     * These are computed getters with no backing field. Gson therefore skips them when it reflects
     * over fields, and the data-class equality ignores them, so callers read them through
     * OperationMeta.
     */
    override val operation: String get() = "sysctl"
    override val event: String get() ="imp_placement"
}
