package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Holds a click on the player's skip placement, identified by placement_title, drama_id and
 * video_id.
 */
data class PlayerSkipClickMeta(
    @Expose
    @SerializedName("placement_title")
    val placementTitle: String,
    @Expose
    @SerializedName("drama_id")
    val dramaId: String,
    @Expose
    @SerializedName("video_id")
    val videoId: String,
) : OperationMeta {
    /**
     * All three fields are required and non-null, and they are the same fields as
     * PlayerSkipImpressionMeta. Only this operation and event pair separates the two classes.
     */
    override val operation: String
        get() = "click"
    override val event: String
        get() = "onclick_placement"
}
