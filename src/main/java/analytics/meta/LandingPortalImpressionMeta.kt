package analytics.meta

import analytics2.OperationMeta

data class LandingPortalImpressionMeta(
    @lj.a_2
    @lj.c_2("imp_type")
    private val impressionType: String,

    @lj.a_2
    @lj.c_2("imp_id")
    private val impressionId: String,
) : OperationMeta {
    /**
     * Carries impression fields but is sent with operation "click" rather than "sysctl".
     */
    override val operation: String get() = "click"
    override val event: String get() = "imp"
}
