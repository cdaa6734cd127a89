package analytics.meta

import analytics2.OperationMeta

/**
 * Plain class, so equality is by identity. detail_info holds a list, while the other fields are
 * single strings.
 */
class HomePageDetailImpressionMeta(
    @lj.a_2
    @lj.c_2("placement_title")
    private val placementTitle: String,

    @lj.a_2
    @lj.c_2("drama_id")
    private val contentId: String,

    @lj.a_2
    @lj.c_2("detail_info")
    private val detailInfo: List<String>,

    @lj.a_2
    @lj.c_2("video_id")
    private val videoId: String
) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "imp_placement"
}
