/*
 * Click payload for clips, sent as "click"/"onclick_button", that records which button was
 * pressed, where it was, and which video and drama it belonged to.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The first five values are required; groupId and source are nullable but have no defaults, so
 * callers must pass them. With Gson's default settings a null value drops its key from the JSON.
 */
data class ClipsClickMeta(
    @Expose @SerializedName("button_id")
    private val buttonId: String,
    @Expose @SerializedName("button_loc")
    private val buttonLoc: String,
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
    override val event: String get() = "onclick_button"
}
