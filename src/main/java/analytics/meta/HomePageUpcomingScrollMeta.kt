package analytics.meta

import analytics2.OperationMeta

/**
 * Sent as a click with event "onclick_placement". Every var defaults to empty or zero, so fields
 * can be set after construction.
 */
data class HomePageUpcomingScrollMeta(
    @lj.a_2
    @lj.c_2("placement_title")
    var placementTitle: String = "",

    @lj.a_2
    @lj.c_2("api_type")
    var apiType: String = "",

    @lj.a_2
    @lj.c_2("placement_index")
    var placementIndex: Int = 0,

    @lj.a_2
    @lj.c_2("click_value")
    var clickValue: String = ""
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
