/*
 * Holds the fields of one click on a home-page placement item, written by Gson under each
 * SerializedName key rather than the Kotlin name, so contentId goes out as drama_id and fastId as
 * tv_id. All fields are nullable, and under Gson's default settings null fields are left out of
 * the JSON.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HomePageFastClickMeta(
    @Expose
    @SerializedName("placement_title")
    val placementTitle: String?,
    @Expose
    @SerializedName("placement_index")
    val placementIndex: Int?,
    @Expose
    @SerializedName("drama_id")
    val contentId: String?,
    @Expose
    @SerializedName("tv_id")
    val fastId: String?,
    @Expose
    @SerializedName("col_index")
    val columnIndex: Int?,
    @Expose
    @SerializedName("data_index")
    val dataIndex: Int?,
    @Expose
    @SerializedName("api_type")
    val apiType: String?,
    @Expose
    @SerializedName("img_url")
    val imageUrl: String?,
    @Expose
    @SerializedName("index_of_index_api")
    val indexInApi: Int?,
    @Expose
    @SerializedName("schedule_type")
    val scheduleType: String?,
) : OperationMeta {
    /**
     * These fixed values are the same as in the forum, row-scroll and skip click metas, so those
     * classes differ only in their fields.
     */
    override val operation: String
        get() = "click"
    override val event: String
        get() = "onclick_placement"
}
