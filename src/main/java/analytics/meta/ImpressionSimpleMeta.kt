package analytics.meta

import analytics2.OperationMeta

/**
 * Same fields, operation and event as ImpressionBaseMeta, and likewise open for subclassing.
 */
open class ImpressionSimpleMeta(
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
