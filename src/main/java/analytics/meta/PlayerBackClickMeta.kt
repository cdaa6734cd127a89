/*
 * Holds the payload of a player back button click, sent as operation "click" and event
 * "onclick_button". It records buttonId, dramaId, the playback position playerTime as a Long,
 * videoId, and a nullable videoType. Gson writes them under the snake_case keys shown. All five
 * fields take part in equality, hashing and the text form, in declaration order.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlayerBackClickMeta(
    @Expose @SerializedName("button_id") private val buttonId: String,
    @Expose @SerializedName("drama_id") private val dramaId: String,
    @Expose @SerializedName("player_time") private val playerTime: Long,
    @Expose @SerializedName("video_id") private val videoId: String,
    @Expose @SerializedName("video_type") private val videoType: String?
) : OperationMeta {
    override val operation: String
        get() = "click"
    override val event: String
        get() = "onclick_button"

    /**
     * playerTime is compared by value, so two clicks on the same button at different playback
     * positions are different records.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is PlayerBackClickMeta ->
                buttonId == other.buttonId &&
                    dramaId == other.dramaId &&
                    playerTime == other.playerTime &&
                    videoId == other.videoId &&
                    videoType == other.videoType
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = buttonId.hashCode()
        result = 31 * result + dramaId.hashCode()
        // Long.hashCode XORs the high and low 32 bits. For playerTime = 5000 the high bits are
        // zero, so it adds 5000.
        result = 31 * result + playerTime.hashCode()
        result = 31 * result + videoId.hashCode()
        result = 31 * result + (videoType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlayerBackClickMeta(" +
            "buttonId=$buttonId, " +
            "dramaId=$dramaId, " +
            "playerTime=$playerTime, " +
            "videoId=$videoId, " +
            "videoType=$videoType" +
            ")"
    }
}
