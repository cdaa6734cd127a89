/*
 * Records a mission notification impression: type, id, an integer duration and drama id, under
 * sysctl and imp.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Impression meta for mission notification
 */
data class MissionNotifyImpressionMeta(
    @SerializedName("imp_type") @Expose private val impressionType: String,
    @SerializedName("imp_id") @Expose private val impressionId: String,
    @SerializedName("imp_duration") @Expose private val duration: Int,
    @SerializedName("drama_id") @Expose private val contentId: String
) : OperationMeta {
    /**
     * Duration serializes as a JSON number, so 3 becomes "imp_duration":3, unlike the string
     * fields.
     */
    override val operation: String get() = "sysctl"
    override val event: String get() = "imp"
}
