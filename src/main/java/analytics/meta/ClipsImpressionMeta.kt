/*
 * Impression payload for clips, reported with operation "click" and event "imp", carrying the
 * impression type plus the video and drama ids.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Uses the same video_type, video_id, drama_id, group_id and source keys as ClipsClickMeta; only
 * the last two may be null.
 */
data class ClipsImpressionMeta(
    @Expose @SerializedName("imp_type")
    private val impType: String,
    @Expose @SerializedName("video_type")
    private val videoType: String,
    @Expose @SerializedName("video_id")
    private val videoId: String,
    @Expose @SerializedName("drama_id")
    private val dramaId: String,
    @Expose @SerializedName("group_id")
    private val groupId: String?,
    @Expose @SerializedName("source")
    private val source: String?
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "imp"
}
