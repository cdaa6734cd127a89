/*
 * Reports a play start for a drama video as an OperationMeta with the click operation and the
 * play_player event.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * playStartTimeSecond is sent as a Long under play_start_time; source and both ids are required
 * and only videoType may be null.
 */
data class PlayerPlayMeta(
    @Expose @SerializedName("source") private val source: String,
    @Expose @SerializedName("drama_id") private val dramaId: String,
    @Expose @SerializedName("video_id") private val videoId: String,
    @Expose @SerializedName("video_type") private val videoType: String?,
    @Expose @SerializedName("play_start_time") private val playStartTimeSecond: Long,
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "play_player"
}
