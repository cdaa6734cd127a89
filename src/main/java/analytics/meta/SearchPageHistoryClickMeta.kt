package analytics.meta

import analytics2.OperationMeta

/**
 * History click on the search page; all three values are fixed at construction.
 */
data class SearchPageHistoryClickMeta(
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
    /**
     * Same operation and event pair as the ranking, recommend and result click metas.
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
