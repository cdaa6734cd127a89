package analytics.meta

import analytics2.OperationMeta

/**
 * Result click on the search page; it has no column index, unlike the ranking and recommend metas.
 */
data class SearchPageResultClickMeta(
    @lj.a_2
    @lj.c_2("placement_id")
    private val placementId: String,

    @lj.a_2
    @lj.c_2("drama_id")
    private val contentId: String,

    @lj.a_2
    @lj.c_2("img_url")
    private val contentImageUrl: String,
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
