/*
 * One click on a recommended drama in a placement, carrying the group, the drama, the drama it was
 * recommended from, its grid position and its image URL; every field but result_type is required.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RecommendationClickMeta(
    @Expose
    @SerializedName("group_id")
    val groupId: String,

    @Expose
    @SerializedName("drama_id")
    val dramaId: String,

    @Expose
    @SerializedName("col_index")
    val columnIndex: Int,

    @Expose
    @SerializedName("data_index")
    val dataIndex: Int,

    @Expose
    @SerializedName("img_url")
    val imageUrl: String,

    @Expose
    @SerializedName("placement_index")
    val placementIndex: Int,

    @Expose
    @SerializedName("placement_title")
    val placementTitle: String,

    @Expose
    @SerializedName("source_drama_id")
    val sourceDramaId: String,

    @Expose
    @SerializedName("api_type")
    val apiType: String,
    @Expose
    @SerializedName("result_type")
    val resultType: String?

) : OperationMeta {

    /**
     * These labels have no backing field, so they are not among the values Gson writes from this
     * class.
     */
    override val operation: String get() {
        return "click"
    }

    override val event: String get() {
        return "onclick_placement"
    }
}
