/*
 * Holds the payload of a player behaviour with the same fields, JSON keys, operation "click" and
 * event "behavior" as PlayerBackBehaviorMeta. Unlike that type, it keeps Any's identity equality,
 * hashCode and toString.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlayerBehaviorMeta(
    @Expose @SerializedName("action") private val action: String,
    @Expose @SerializedName("drama_id") private val dramaId: String,
    @Expose @SerializedName("video_id") private val videoId: String,
    @Expose @SerializedName("video_type") private val videoType: String?
) : OperationMeta {
    override val operation: String
        get() = "click"
    override val event: String
        get() = "behavior"
}
