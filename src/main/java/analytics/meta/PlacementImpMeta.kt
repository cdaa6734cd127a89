/*
 * Describes an impression of a whole placement. It lists every drama id and image in the
 * placement, where the click metas carry a single item.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All twelve parameters are non-null and have no defaults, so every key is always present in the
 * JSON. The two lists serialize as JSON arrays, and an empty list gives [].
 */
class PlacementImpMeta(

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
    @SerializedName("drama_id_list")
    val dramaIdList: List<String>,

    @Expose
    @SerializedName("drama_img_list")
    val dramaImageList: List<String>,

    @Expose
    @SerializedName("group_id")
    val groupId: String,

    @Expose
    @SerializedName("result_type")
    val resultType: String,

    @Expose
    @SerializedName("group_type")
    val groupType: String,

    @Expose
    @SerializedName("logic_type")
    val logicType: String,

    ) : OperationMeta {
    /**
     * A sysctl operation, as opposed to the click operation used by the placement click metas.
     */
    override val operation: String get() {
        return "sysctl"
    }

    override val event: String get() {
        return "imp_placement"
    }

}
