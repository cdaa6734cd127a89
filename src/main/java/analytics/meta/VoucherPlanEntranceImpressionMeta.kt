package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Impression fields imp_type and imp_id with drama_id; no duration, unlike
 * MissionNotifyImpressionMeta.
 */
data class VoucherPlanEntranceImpressionMeta(
    @c_2("imp_type") @a_2 private val impressionType: String,
    @c_2("imp_id") @a_2 private val impressionId: String,
    @c_2("drama_id") @a_2 private val dramaId: String
) : OperationMeta {
    override val operation: String
        get() = "click"
    override val event: String
        get() = "imp"
}
