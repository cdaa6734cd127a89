package analytics.meta

import analytics2.OperationMeta

/**
 * Carries a column index like the ranking meta. Data class equality also compares the four private
 * fields.
 */
data class SearchPageRecommendClickMeta(
    @lj.a_2
    @lj.c_2("placement_id")
    private val placementId: String,

    @lj.a_2
    @lj.c_2("drama_id")
    private val contentId: String,

    @lj.a_2
    @lj.c_2("img_url")
    private val contentImageUrl: String,

    @lj.a_2
    @lj.c_2("col_index")
    private val columnIndex: Int,
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
