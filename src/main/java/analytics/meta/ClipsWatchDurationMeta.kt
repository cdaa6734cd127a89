/*
 * Watch-duration payload for clips, sent as "click"/"watch_duration", that pairs a finish time
 * with the video and drama being watched.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unlike the other clip metas, its properties are var, and groupId and source default to null so
 * callers can omit them. finish_time is sent as a string, not a number.
 */
data class ClipsWatchDurationMeta(
    @Expose @SerializedName("finish_time")
    private var finishTime: String,
    @Expose @SerializedName("video_type")
    private var videoType: String,
    @Expose @SerializedName("video_id")
    private var videoId: String,
    @Expose @SerializedName("drama_id")
    private var dramaId: String,
    @Expose @SerializedName("group_id")
    private var groupId: String? = null,
    @Expose @SerializedName("source")
    private var source: String? = null
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "watch_duration"
}
