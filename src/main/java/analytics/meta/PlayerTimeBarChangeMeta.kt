/*
 * Holds a seek-bar change in the player. Unlike PlayerSpeedChangeMeta, its action is non-null, and
 * only video_type may be null.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PlayerTimeBarChangeMeta(
    @Expose
    @SerializedName("action")
    val action: String,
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
     * It shares the "behavior" event with PlayerSpeedChangeMeta but reports the operation as
     * "click".
     */
    override val operation: String
        get() = "click"
    override val event: String
        get() = "behavior"
}
