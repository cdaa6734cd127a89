/*
 * Writes an impression type and id under imp_type and imp_id with operation "sysctl" and event
 * "imp".
 */
package analytics.meta

import analytics2.OperationMeta

open class ImpressionBaseMeta(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("imp_type")
    private val impressionType: String,

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("imp_id")
    private val impressionId: String,

    ) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "imp"
}
