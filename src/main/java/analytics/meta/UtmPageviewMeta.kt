/*
 * Pageview payload, sent as "sysctl"/"pageview", for a drama reached through a tagged link,
 * carrying the drama id, four utm_ values and a source.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All six values are required strings; UtmSourcePageviewMeta sends the same keys without drama_id
 * and takes them in a different constructor order.
 */
class UtmPageviewMeta(
    @Expose @SerializedName("drama_id")
    private val dramaId: String,
    @Expose @SerializedName("utm_source")
    private val utmSource: String,
    @Expose @SerializedName("utm_medium")
    private val utmMedium: String,
    @Expose @SerializedName("utm_campaign")
    private val utmCampaign: String,
    @Expose @SerializedName("utm_content")
    private val utmContent: String,
    @Expose @SerializedName("source")
    private val source: String
) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "pageview"
}
