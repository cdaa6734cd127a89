/*
 * Holds the payload of a player back behaviour, sent as operation "click" and event "behavior".
 * action, dramaId and videoId are required non-null strings. videoType may be null. Gson writes
 * them under "action", "drama_id", "video_id" and "video_type". All four fields drive equals,
 * hashCode and toString.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlayerBackBehaviorMeta(
    @Expose @SerializedName("action") private val action: String,
    @Expose @SerializedName("drama_id") private val dramaId: String,
    @Expose @SerializedName("video_id") private val videoId: String,
    @Expose @SerializedName("video_type") private val videoType: String?
) : OperationMeta {
    /**
     * This type pairs "click" with "behavior", while CyleZoPipBehaviorMeta pairs "sysctl" with the
     * same event. The operation value is what separates the two kinds of record.
     */
    override val operation: String
        get() = "click"
    override val event: String
        get() = "behavior"

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is PlayerBackBehaviorMeta ->
                action == other.action &&
                    dramaId == other.dramaId &&
                    videoId == other.videoId &&
                    videoType == other.videoType
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Only videoType can be null. It then adds 0 after the three non-null fields are folded in
        // with multiplier 31.
        var result = action.hashCode()
        result = 31 * result + dramaId.hashCode()
        result = 31 * result + videoId.hashCode()
        result = 31 * result + (videoType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlayerBackBehaviorMeta(" +
            "action=$action, " +
            "dramaId=$dramaId, " +
            "videoId=$videoId, " +
            "videoType=$videoType" +
            ")"
    }
}
