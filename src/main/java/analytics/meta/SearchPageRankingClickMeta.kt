package analytics.meta

import analytics2.OperationMeta

/**
 * Records a click on a ranking item: placement id, content id, image url and a column index, sent
 * as operation "click" with event "onclick_placement".
 */
data class SearchPageRankingClickMeta(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("placement_id")
    private val placementId: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("drama_id")
    private val contentId: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("img_url")
    private val contentImageUrl: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("col_index")
    private val columnIndex: Int,
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
