/*
 * Pageview payload, sent as "sysctl"/"pageview", with a source and four utm_ values but no drama
 * id.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The constructor takes source first while UtmPageviewMeta takes it last, so positional arguments
 * cannot be moved between the two unchanged.
 */
class UtmSourcePageviewMeta(
    @Expose @SerializedName("source")
    private val source: String,
    @Expose @SerializedName("utm_source")
    private val utmSource: String,
    @Expose @SerializedName("utm_medium")
    private val utmMedium: String,
    @Expose @SerializedName("utm_campaign")
    private val utmCampaign: String,
    @Expose @SerializedName("utm_content")
    private val utmContent: String
) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "pageview"
}
