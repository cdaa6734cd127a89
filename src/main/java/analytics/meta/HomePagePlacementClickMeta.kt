/*
 * Records a click on a placement with its title, content id and video id, tagged as operation
 * "click" and event "imp_placement".
 */
package analytics.meta

import analytics2.OperationMeta

class HomePagePlacementClickMeta(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("placement_title")
    private val placementTitle: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("drama_id")
    private val contentId: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("video_id")
    private val videoId: String
) : OperationMeta {
    /**
     * Shares the "imp_placement" event with the detail impression record; only the operation
     * differs.
     */
    override val operation: String get() = "click"
    override val event: String get() = "imp_placement"
}
