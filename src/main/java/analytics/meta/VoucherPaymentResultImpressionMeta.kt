package analytics.meta

import analytics2.OperationMeta

/**
 * Records an impression of a voucher payment result. It holds five strings: result status,
 * purchase model, impression type, package id and source drama id.
 */
data class VoucherPaymentResultImpressionMeta(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("result_status")
    private val resultStatus: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("purchase_model")
    private val purchaseModel: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("imp_type")
    private val impressionType: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("package_id")
    private val packageId: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("source_drama_id")
    private val sourceDramaId: String,
) : OperationMeta {
    /**
     * Getter-only constants with no backing field, so Gson writes only the five fields above.
     */
    override val operation: String get() = "click"
    override val event: String get() = "imp"
}
