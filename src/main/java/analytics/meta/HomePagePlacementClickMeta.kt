package analytics.meta

import analytics2.OperationMeta

class HomePagePlacementClickMeta(
    @lj.a_2
    @lj.c_2("placement_title")
    private val placementTitle: String,

    @lj.a_2
    @lj.c_2("drama_id")
    private val contentId: String,

    @lj.a_2
    @lj.c_2("video_id")
    private val videoId: String
) : OperationMeta {
    /**
     * Pairs the "click" operation with the "imp_placement" event that the home page impression
     * metas also use.
     */
    override val operation: String get() = "click"
    override val event: String get() = "imp_placement"
}
