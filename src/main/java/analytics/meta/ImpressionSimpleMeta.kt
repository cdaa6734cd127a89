/*
 * Holds the same two fields, JSON keys and "sysctl"/"imp" constants as ImpressionBaseMeta, and is
 * likewise open for subclassing.
 */
package analytics.meta

import analytics2.OperationMeta

open class ImpressionSimpleMeta(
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
