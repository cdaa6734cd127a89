/*
 * Holds a click on a home-page forum placement, whose only item datum is a single click_value
 * string.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HomePageForumClickMeta(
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
    @SerializedName("click_value")
    val clickValue: String,
) : OperationMeta {
    /**
     * Only clickValue is non-null, so callers must always supply it, while the placement fields
     * may be null.
     */
    override val operation: String
        get() = "click"
    override val event: String
        get() = "onclick_placement"
}
