/*
 * Holds one impression of a home-page placement, with item data sent as four separate lists.
 * Nothing here checks that the lists match in length or that they are non-null.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HomePageFastImpressionMeta(
    @Expose
    @SerializedName("placement_index")
    val placementIndex: Int?,
    @Expose
    @SerializedName("placement_title")
    val placementTitle: String?,
    @Expose
    @SerializedName("api_type")
    val apiType: String?,
    @Expose
    @SerializedName("drama_id_list")
    val contentIdList: List<String>?,
    @Expose
    @SerializedName("tv_id_list")
    val fastIdList: List<String>?,
    @Expose
    @SerializedName("tv_img_list")
    val fastImageList: List<String>?,
    @Expose
    @SerializedName("index_of_index_api")
    val indexInApi: Int?,
    @Expose
    @SerializedName("schedule_type_list")
    val scheduleTypeList: List<String>?,
) : OperationMeta {
    /**
     * The operation "sysctl" and event "imp_placement" match the forum and skip impression metas.
     * This is what separates an impression from the click variant of the same placement.
     */
    override val operation: String
        get() = "sysctl"
    override val event: String
        get() = "imp_placement"
}
