/*
 * Button-click payload for drama screens, sent as operation "click" and event "onclick_button"
 * with the button, its location, the drama and the video ids.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Declared open so other classes can extend it; all four ids are nullable, and with Gson's default
 * settings a null field is left out of the JSON.
 */
open class ClickButtonDramaMeta(
    @Expose @SerializedName("button_id")
    private val buttonId: String?,
    @Expose @SerializedName("button_loc")
    private val buttonLocation: String?,
    @Expose @SerializedName("drama_id")
    private val dramaId: String?,
    @Expose @SerializedName("video_id")
    private val videoId: String?
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
