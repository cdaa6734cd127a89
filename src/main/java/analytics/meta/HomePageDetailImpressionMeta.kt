/*
 * Records an impression of a placement's detail: a placement title, a content id, a list of detail
 * strings and a video id, each written by Gson under its SerializedName key.
 */
package analytics.meta

import analytics2.OperationMeta

class HomePageDetailImpressionMeta(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("placement_title")
    private val placementTitle: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("drama_id")
    private val contentId: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("detail_info")
    private val detailInfo: List<String>,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("video_id")
    private val videoId: String
) : OperationMeta {
    /**
     * Computed getters with no backing field, so field-based Gson serialization finds nothing to
     * write for them.
     */
    override val operation: String get() = "sysctl"
    override val event: String get() = "imp_placement"
}
