package analytics.meta

import analytics2.OperationMeta

/**
 * All five values are required non-null strings with no defaults. Equality, hashCode and copy
 * cover every one of them.
 */
data class VoucherPaymentResultImpressionMeta(
    @lj.a_2
    @lj.c_2("result_status")
    private val resultStatus: String,

    @lj.a_2
    @lj.c_2("purchase_model")
    private val purchaseModel: String,

    @lj.a_2
    @lj.c_2("imp_type")
    private val impressionType: String,

    @lj.a_2
    @lj.c_2("package_id")
    private val packageId: String,

    @lj.a_2
    @lj.c_2("source_drama_id")
    private val sourceDramaId: String,
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "imp"
}
