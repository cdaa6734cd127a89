/*
 * Records a favorite tap on an upcoming item as a Gson-serializable record. The source,
 * columnIndex, channelId and groupType values are non-null, so every caller must supply them. The
 * remaining keys accept null.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Purpose: Track favorite clicks on home page upcoming items.
 * operation = "click", event = "onclick_placement".
 */
data class HomePageUpcomingFavoriteClickMeta(
    @Expose @SerializedName("placement_title") val placementTitle: String?,
    @Expose @SerializedName("placement_index") val placementIndex: Int?,
    @Expose @SerializedName("drama_id") val dramaId: String?,
    @Expose @SerializedName("source") val source: String,
    @Expose @SerializedName("api_type") val apiType: String?,
    @Expose @SerializedName("col_index") val columnIndex: Int,
    @Expose @SerializedName("data_index") val dataIndex: Int?,
    @Expose @SerializedName("channel_id") val channelId: String,
    @Expose @SerializedName("group_type") val groupType: String,
) : OperationMeta {
    /**
     * This event name matches the plain upcoming click. A consumer that needs to tell the two
     * apart must check keys such as source or channel_id.
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"

}
