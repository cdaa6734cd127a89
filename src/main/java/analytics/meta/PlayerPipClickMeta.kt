/*
 * Reports a button press in the player's Pip view as an OperationMeta with the click operation and
 * the onclick_button event; buttonId and videoType may be null while both ids are required.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PlayerPipClickMeta(
    @Expose @SerializedName("button_id") private val buttonId: String?,
    @Expose @SerializedName("drama_id") private val dramaId: String,
    @Expose @SerializedName("video_id") private val videoId: String,
    @Expose @SerializedName("video_type") private val videoType: String?,
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
