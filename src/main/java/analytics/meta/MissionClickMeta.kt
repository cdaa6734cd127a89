package analytics.meta

import analytics2.OperationMeta

/**
 * Records a button click inside a campaign: the button's title and id plus a campaign code, each
 * written by Gson under its SerializedName key.
 */
data class MissionClickMeta(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("button_title")
    private val buttonTitle: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("button_id")
    private val buttonId: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("campaign_code")
    private val campaignCode: String,
    ) : OperationMeta {
    /**
     * Uses the same operation and event pair as VipUpgradeClickMeta; only the third field differs.
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
