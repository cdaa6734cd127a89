/*
 * Holds the payload of a sysctl/play_player analytics event, with each value mapped to a
 * snake_case JSON key.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so CyleZoStartMeta() with no arguments is valid and callers
 * name only the fields they have. Under Gson's default settings, null fields are left out of the
 * JSON. playStartTime is the only numeric field.
 */
data class CyleZoStartMeta(
    @Expose
    @SerializedName("source")
    val source: String? = null,

    @Expose
    @SerializedName("type")
    val type: String? = null,

    @Expose
    @SerializedName("drama_id")
    val dramaId: String? = null,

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
    @SerializedName("video_id")
    val videoId: String? = null,

    @Expose
    @SerializedName("video_type")
    val videoType: String? = null,

    @Expose
    @SerializedName("play_start_time")
    val playStartTime: Int? = null
) : OperationMeta {

    override val operation: String get() {
        return "sysctl"
    }

    override val event: String get() {
        return "play_player"
    }

}
