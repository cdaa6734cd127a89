package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Holds an impression of the player's skip placement, with the same three required fields as
 * PlayerSkipClickMeta.
 */
data class PlayerSkipImpressionMeta(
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
     * This is the shared impression pair, "sysctl" with "imp_placement".
     */
    override val operation: String
        get() = "sysctl"
    override val event: String
        get() = "imp_placement"
}
