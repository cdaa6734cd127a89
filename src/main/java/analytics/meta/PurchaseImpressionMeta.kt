/*
 * Records a purchase page view with its source and four utm campaign values, all required non-null
 * strings.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PurchaseImpressionMeta(
    @Expose
    @SerializedName("source")
    val source: String,

    @Expose
    @SerializedName("utm_source")
    val utmSource: String,

    @Expose
    @SerializedName("utm_medium")
    val utmMedium: String,

    @Expose
    @SerializedName("utm_campaign")
    val utmCampaign: String,

    @Expose
    @SerializedName("utm_content")
    val utmContent: String,
) : OperationMeta {
    /**
     * Both labels are fixed: every instance reports operation click and event pageview, whatever
     * its field values.
     */
    override val operation: String get() = "click"

    override val event: String get() = "pageview"

}
