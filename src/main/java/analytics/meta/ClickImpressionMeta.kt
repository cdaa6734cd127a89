package analytics.meta

import analytics2.OperationMeta

/**
 * Not a data class, so two instances are equal only when they are the same object.
 */
class ClickImpressionMeta(
    @lj.a_2
    @lj.c_2("imp_type")
    private val impType: String,

    @lj.a_2
    @lj.c_2("imp_id")
    private val impressionId: String,
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "imp"
}
