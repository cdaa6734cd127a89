package analytics.meta

import analytics2.OperationMeta

/**
 * Records a click on a search-history entry: placement id, content id and image url, sent as
 * operation "click" with event "onclick_placement".
 */
data class SearchPageHistoryClickMeta(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("placement_id")
    private val placementId: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("drama_id")
    private val contentId: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("img_url")
    private val contentImageUrl: String,
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
