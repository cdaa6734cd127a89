/*
 * Holds the payload of a sysctl/play_player analytics event for a player close. All values are
 * optional and are mapped to snake_case JSON keys.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so callers pass only the values they have. Gson's defaults
 * then drop the rest from the JSON. playDuration and videoLength are Strings, so any number must
 * be converted to text before this object is constructed.
 */
data class PlayerCloseMeta(
    @Expose
    @SerializedName("drama_id")
    val dramaId: String? = null,

    @Expose
    @SerializedName("video_id")
    val videoId: String? = null,

    @Expose
    @SerializedName("tv_id")
    val tvId: String? = null,

    @Expose
    @SerializedName("product_type")
    val productType: String? = null,

    @Expose
    @SerializedName("schedule_type")
    val scheduleType: String? = null,

    @Expose
    @SerializedName("video_type")
    val videoType: String? = null,

    @Expose
    @SerializedName("play_duration")
    val playDuration: String? = null,

    @Expose
    @SerializedName("video_length")
    val videoLength: String? = null,

    @Expose
    @SerializedName("type")
    val type: String? = null,

    @Expose
    @SerializedName("group_id")
    val groupId: String? = null,

    @Expose
    @SerializedName("source")
    val source: String? = null,


) : OperationMeta {
    /**
     * Like event, this is a getter without a backing field, so it is not part of the serialized
     * payload.
     */
    override val operation: String get() {
        return "sysctl"
    }

    /**
     * Same operation and event as CyleZoStartMeta, so only the payload fields tell the two
     * apart.
     */
    override val event: String get() {
        return "play_player"
    }
}
