package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Impression meta for mission notification
 */
data class MissionNotifyImpressionMeta(
    @c_2("imp_type") @a_2 private val impressionType: String,
    @c_2("imp_id") @a_2 private val impressionId: String,
    @c_2("imp_duration") @a_2 private val duration: Int,
    @c_2("drama_id") @a_2 private val contentId: String
) : OperationMeta {
    /**
     * imp_duration is an Int with no range check, so zero or negative values are accepted.
     */
    override val operation: String get() = "sysctl"
    override val event: String get() = "imp"
}
