package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Holds a playback-speed change for a video, with drama_id and video_id required and action and
 * video_type nullable.
 */
data class PlayerSpeedChangeMeta(
    @Expose
    @SerializedName("action")
    val action: String?,
    @Expose
    @SerializedName("drama_id")
    val dramaId: String,
    @Expose
    @SerializedName("video_id")
    val videoId: String,
    @Expose
    @SerializedName("video_type")
    val videoType: String?,
) : OperationMeta {
    /**
     * It uses the "behavior" event with the "sysctl" operation, while PlayerTimeBarChangeMeta
     * sends the same event with "click".
     */
    override val operation: String
        get() = "sysctl"
    override val event: String
        get() = "behavior"
}
