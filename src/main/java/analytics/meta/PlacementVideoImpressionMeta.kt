/*
 * Holds the payload of a single video impression, sent as operation "sysctl" and event
 * "imp_placement". It carries five nullable strings with no defaults. It keeps Any's identity
 * equality and default toString, so two instances with equal values are not equal.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlacementVideoImpressionMeta(
    @Expose
    @SerializedName("placement_title")
    private val placementTitle: String?,
    @Expose
    @SerializedName("tv_id")
    private val tvId: String?,
    @Expose
    @SerializedName("drama_id")
    private val dramaId: String?,
    @Expose
    @SerializedName("video_id")
    private val videoId: String?,
    @Expose
    @SerializedName("video_type")
    private val videoType: String?
) : OperationMeta {

    override val operation: String
        get() = "sysctl"
    override val event: String
        get() = "imp_placement"
}
