/*
 * Carries the payload of a click on an item inside a feed placement. Its immutable constructor
 * values become JSON through Gson, and the fixed operation and event strings label the record
 * through OperationMeta.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Property names and JSON keys differ in two places. contentId is written as drama_id, and
 * indexInApi as index_of_index_api, so consumers of the JSON must use the SerializedName values.
 * The four nullable strings are the only optional fields.
 */
data class FeedPlacementAlbumItemClickMeta(
    @Expose
    @SerializedName("feed_id")
    val feedId: Int,

    @Expose
    @SerializedName("channel_id")
    val channelId: Int,

    @Expose
    @SerializedName("placement_title")
    val placementTitle: String,

    @Expose
    @SerializedName("api_type")
    val apiType: String,

    @Expose
    @SerializedName("index_of_index_api")
    val indexInApi: Int,

    @Expose
    @SerializedName("placement_index")
    val placementIndex: Int,

    @Expose
    @SerializedName("drama_id")
    val contentId: String,

    @Expose
    @SerializedName("img_url")
    val imageUrl: String?,

    @Expose
    @SerializedName("data_index")
    val dataIndex: Int,

    @Expose
    @SerializedName("col_index")
    val columnIndex: Int,

    @Expose
    @SerializedName("group_id")
    val groupId: String?,

    @Expose
    @SerializedName("group_type")
    val groupType: String?,

    @Expose
    @SerializedName("logic_type")
    val logicType: String?,

    @Expose
    @SerializedName("result_type")
    val resultType: String?,

    ) : OperationMeta {

    /**
     * operation and event are getters with no backing field, so Gson's field reflection never puts
     * them in the payload. PlacementClickMeta2, PlayerOptionClickMeta and
     * PlayerOptionEpisodesClickMeta return this same click and onclick_placement pair.
     */
    override val operation: String get() {
        return "click"
    }

    override val event: String get() {
        return "onclick_placement"
    }


}
