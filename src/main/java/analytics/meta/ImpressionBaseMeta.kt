package analytics.meta

import analytics2.OperationMeta

/**
 * Open for subclassing; instances send a "sysctl" operation with event "imp".
 */
open class ImpressionBaseMeta(
    @lj.a_2
    @lj.c_2("imp_type")
    private val impressionType: String,

    @lj.a_2
    @lj.c_2("imp_id")
    private val impressionId: String,

    ) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "imp"
}
