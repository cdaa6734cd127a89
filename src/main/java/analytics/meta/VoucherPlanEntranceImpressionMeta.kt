/*
 * Records an impression of a voucher plan entrance with impression type, id and drama id.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VoucherPlanEntranceImpressionMeta(
    @SerializedName("imp_type") @Expose private val impressionType: String,
    @SerializedName("imp_id") @Expose private val impressionId: String,
    @SerializedName("drama_id") @Expose private val dramaId: String
) : OperationMeta {
    /**
     * Property names differ from JSON keys; for example, impressionType is written as imp_type.
     */
    override val operation: String
        get() = "click"
    override val event: String
        get() = "imp"
}
