/*
 * Data class holding an impression type and id under imp_type and imp_id, labelled operation
 * "click" and event "imp"; equality and copy compare both fields.
 */
package analytics.meta

import analytics2.OperationMeta

data class LandingPortalImpressionMeta(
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
