package analytics.meta

import analytics2.OperationMeta

/**
 * Records a click on an upcoming-content placement, reusing the title, api_type and
 * placement_index keys of the upcoming impression record and adding a click_value string.
 */
data class HomePageUpcomingScrollMeta(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("placement_title")
    var placementTitle: String = "",

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("api_type")
    var apiType: String = "",

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("placement_index")
    var placementIndex: Int = 0,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("click_value")
    var clickValue: String = ""
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
