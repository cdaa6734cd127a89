package analytics.meta

import analytics2.OperationMeta

/**
 * Every field is a var with a default (empty string, empty list, zero), so an instance can start
 * empty and be filled in later.
 */
data class HomePageUpcomingImpressionMeta(
    @lj.a_2
    @lj.c_2("placement_title")
    var placementTitle: String = "",

    @lj.a_2
    @lj.c_2("drama_id_list")
    var dramaIdList: List<String> = listOf(),

    @lj.a_2
    @lj.c_2("drama_img_list")
    var dramaImageList: List<String> = listOf(),

    @lj.a_2
    @lj.c_2("api_type")
    var apiType: String = "",

    @lj.a_2
    @lj.c_2("placement_index")
    var placementIndex: Int = 0,

    @lj.a_2
    @lj.c_2("index_of_index_api")
    var indexInApi: Int = 0,
) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "imp_placement"
}
