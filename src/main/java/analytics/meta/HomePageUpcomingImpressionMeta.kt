/*
 * Holds a mutable impression record for an upcoming-content placement. Every field has a default,
 * so an instance can be built empty and filled in through its var properties before Gson writes
 * it; data class equality and copy cover all six fields.
 */
package analytics.meta

import analytics2.OperationMeta

data class HomePageUpcomingImpressionMeta(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("placement_title")
    var placementTitle: String = "",

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("drama_id_list")
    var dramaIdList: List<String> = listOf(),

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("drama_img_list")
    var dramaImageList: List<String> = listOf(),

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("api_type")
    var apiType: String = "",

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("placement_index")
    var placementIndex: Int = 0,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("index_of_index_api")
    var indexInApi: Int = 0,
) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "imp_placement"
}
