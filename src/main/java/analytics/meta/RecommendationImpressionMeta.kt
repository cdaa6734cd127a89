/*
 * Records that a recommendation placement was shown, with the drama ids and image URLs it held and
 * the drama that led to it; result_type alone may be null.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The two MutableList fields take part in the generated equals and hashCode, so changing a list
 * after construction changes the instance's hash.
 */
data class RecommendationImpressionMeta(
    @Expose
    @SerializedName("group_id")
    val groupId: String,

    @Expose
    @SerializedName("placement_index")
    val placementIndex: Int,

    @Expose
    @SerializedName("placement_title")
    val placementTitle: String,

    @Expose
    @SerializedName("drama_id_list")
    val dramaIdList: MutableList<String>,

    @Expose
    @SerializedName("drama_img_list")
    val dramaImageUrlList: MutableList<String>,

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

    override val operation: String get() {
        return "sysctl"
    }

    override val event: String get() {
        return "imp_placement"
    }
}
