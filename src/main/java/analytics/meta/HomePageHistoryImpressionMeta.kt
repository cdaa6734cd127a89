/*
 * Records one impression of a home page history placement, with the drama ids shown in it.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HomePageHistoryImpressionMeta(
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
    val dramaIdList: List<String>
) : OperationMeta {
    override val operation: String get() {
        return "sysctl"
    }

    override val event: String get() {
        return "imp_placement"
    }

}
