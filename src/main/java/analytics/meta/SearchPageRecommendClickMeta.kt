package analytics.meta

import analytics2.OperationMeta

/**
 * Records a click on a recommended item with the same four fields, JSON keys and constants as
 * SearchPageRankingClickMeta, including the numeric column index.
 */
data class SearchPageRecommendClickMeta(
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
