/*
 * Placement-click payload, sent as "click"/"onclick_placement", for a drama tile, carrying its id,
 * its image URL and the active filter and sort.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The property names differ from the keys: contentId is written as drama_id, contentImageUrl as
 * img_url, categoryName as filter and orderName as sort.
 */
data class DramaPageClickMeta(
    @Expose @SerializedName("drama_id")
    private var contentId: String,
    @Expose @SerializedName("img_url")
    private var contentImageUrl: String,
    @Expose @SerializedName("filter")
    private var categoryName: String,
    @Expose @SerializedName("sort")
    private var orderName: String
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
