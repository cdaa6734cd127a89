/*
 * Holds the payload of a click on a scheduled placement, sent as operation "click" and event
 * "onclick_placement". It pairs target fields such as tvId, dramaId and scheduleType with source
 * counterparts under the "source_" keys. All nine fields default to null, so callers usually pass
 * named arguments. Gson's default settings leave null fields out. Equality stays by identity.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ScheduledPlacementClickMeta(
    @Expose
    @SerializedName("placement_title")
    private val placementTitle: String? = null,
    @Expose
    @SerializedName("tv_id")
    private val tvId: String? = null,
    @Expose
    @SerializedName("source_tv_id")
    private val sourceTvId: String? = null,
    @Expose
    @SerializedName("drama_id")
    private val dramaId: String? = null,
    @Expose
    @SerializedName("schedule_type")
    private val scheduleType: String? = null,
    @Expose
    @SerializedName("source_drama_id")
    private val sourceDramaId: String? = null,
    @Expose
    @SerializedName("source_schedule_type")
    private val sourceScheduleType: String? = null,
    @Expose
    @SerializedName("video_id")
    private val videoId: String? = null,
    @Expose
    @SerializedName("video_type")
    private val videoType: String? = null
) : OperationMeta {
    override val operation: String
        get() = "click"
    override val event: String
        get() = "onclick_placement"
}
