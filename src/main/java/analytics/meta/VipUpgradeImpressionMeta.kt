package analytics.meta

import analytics2.OperationMeta

data class VipUpgradeImpressionMeta(
    @lj.a_2
    @lj.c_2("imp_type")
    private val impressionType: String,
    @lj.a_2
    @lj.c_2("imp_id")
    private val impressionId: String,
) : OperationMeta {
    /**
     * Uses the "click" operation with the "imp" event, as LandingPortalImpressionMeta does.
     */
    override val operation: String get() = "click"
    override val event: String get() = "imp"
}
