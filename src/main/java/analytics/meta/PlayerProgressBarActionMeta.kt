/*
 * Reports a player progress bar action as an OperationMeta with the sysctl operation and the
 * behavior event, the same pair PlayerPipBehaviorMeta returns.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All six fields are non-null, unlike the other player metas where videoType is optional; playTime
 * and playerTime are Longs sent as play_time and player_time.
 */
data class PlayerProgressBarActionMeta(
    @Expose @SerializedName("action") private val action: String,
    @Expose @SerializedName("drama_id") private val dramaId: String,
    @Expose @SerializedName("play_time") private val playTime: Long,
    @Expose @SerializedName("player_time") private val playerTime: Long,
    @Expose @SerializedName("video_id") private val videoId: String,
    @Expose @SerializedName("video_type") private val videoType: String
) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "behavior"
}
