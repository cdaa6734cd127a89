/*
 * A mute tap on a home page trailer as an analytics record; its nine fields and JSON keys match
 * the favorite click record, with source, col_index, channel_id and group_type required.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HomePageTrailerMuteClickMeta(
    @Expose
    @SerializedName("placement_title")
    val placementTitle: String?,
    @Expose
    @SerializedName("placement_index")
    val placementIndex: Int?,
    @Expose
    @SerializedName("drama_id")
    val dramaId: String?,
    @Expose
    @SerializedName("source")
    val source: String,
    @Expose
    @SerializedName("api_type")
    val apiType: String?,
    @Expose
    @SerializedName("col_index")
    val columnIndex: Int,
    @Expose
    @SerializedName("data_index")
    val dataIndex: Int?,
    @Expose
    @SerializedName("channel_id")
    val channelId: String,
    @Expose
    @SerializedName("group_type")
    val groupType: String
) : OperationMeta {

    /**
     * The getter runs on each read and has no backing field, so Gson leaves operation and event
     * out of the serialized fields.
     */
    override val operation: String get() {
        return "click"
    }

    override val event: String get() {
        return "onclick_placement"
    }
}
