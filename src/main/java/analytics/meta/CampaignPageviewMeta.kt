/*
 * Pageview analytics payload sent with operation "sysctl" and event "pageview" that carries a
 * single campaign code.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CampaignPageviewMeta(missionCode: String) : OperationMeta {
    /**
     * These getters have no backing field, so Gson, which writes fields, leaves operation and
     * event out of the JSON.
     */
    override val operation: String get() = "sysctl"
    override val event: String get() = "pageview"

    /**
     * Holds the constructor's missionCode and writes it under the key campaign_code.
     */
    @Expose
    @SerializedName("campaign_code")
    private val campaignCode: String = missionCode
}
