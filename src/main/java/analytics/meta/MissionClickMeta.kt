package analytics.meta

import analytics2.OperationMeta

/**
 * Button click tied to a campaign; shares the "onclick_button" event with VipUpgradeClickMeta.
 */
data class MissionClickMeta(
    @lj.a_2
    @lj.c_2("button_title")
    private val buttonTitle: String,

    @lj.a_2
    @lj.c_2("button_id")
    private val buttonId: String,

    @lj.a_2
    @lj.c_2("campaign_code")
    private val campaignCode: String,
    ) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
