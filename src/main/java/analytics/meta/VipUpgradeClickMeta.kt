package analytics.meta

import analytics2.OperationMeta

/**
 * Shares the "onclick_button" event with MissionClickMeta, with a button location in place of a
 * campaign code.
 */
data class VipUpgradeClickMeta(
    @lj.a_2
    @lj.c_2("button_title")
    private val buttonTitle: String,

    @lj.a_2
    @lj.c_2("button_id")
    private val buttonId: String,

    @lj.a_2
    @lj.c_2("button_loc")
    private val buttonLocation: String,
    ) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
