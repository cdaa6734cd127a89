/*
 * Reports a player Pip action for a drama video as an OperationMeta with the sysctl operation and
 * the behavior event; action and videoType may be null, the drama and video ids may not.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PlayerPipBehaviorMeta(
    @Expose @SerializedName("action") private val action: String?,
    @Expose @SerializedName("drama_id") private val dramaId: String,
    @Expose @SerializedName("video_id") private val videoId: String,
    @Expose @SerializedName("video_type") private val videoType: String?,
) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "behavior"
}
