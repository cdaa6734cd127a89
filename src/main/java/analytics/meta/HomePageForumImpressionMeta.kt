/*
 * Holds an impression of a home-page forum placement, carrying only placement_index,
 * placement_title and api_type, with no item data.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HomePageForumImpressionMeta(
    @Expose
    @SerializedName("placement_index")
    val placementIndex: Int?,
    @Expose
    @SerializedName("placement_title")
    val placementTitle: String?,
    @Expose
    @SerializedName("api_type")
    val apiType: String?,
) : OperationMeta {
    /**
     * The event pair matches HomePageFastImpressionMeta, so the two are told apart only by their
     * fields.
     */
    override val operation: String
        get() = "sysctl"
    override val event: String
        get() = "imp_placement"
}
