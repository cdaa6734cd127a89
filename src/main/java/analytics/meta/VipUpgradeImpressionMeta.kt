package analytics.meta

import analytics2.OperationMeta

/**
 * Data class holding an impression type and id under imp_type and imp_id, tagged as operation
 * "click" with event "imp".
 */
data class VipUpgradeImpressionMeta(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("imp_type")
    private val impressionType: String,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("imp_id")
    private val impressionId: String,
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "imp"
}
