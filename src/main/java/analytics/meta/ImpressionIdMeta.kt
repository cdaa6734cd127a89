/*
 * Impression payload, sent as "click"/"imp", that identifies the impression by a type and an id;
 * impressionId is written under imp_id.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImpressionIdMeta(
    @Expose @SerializedName("imp_type")
    private val impType: String,
    @Expose @SerializedName("imp_id")
    private val impressionId: String
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "imp"
}
