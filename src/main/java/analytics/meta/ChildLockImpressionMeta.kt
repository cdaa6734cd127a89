/*
 * Carries an impression payload under sysctl: type and id are required, and the five content
 * fields are nullable.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A default Gson drops null fields, so a missing content id adds no key instead of a null value.
 */
data class ChildLockImpressionMeta(
    @SerializedName("imp_type") @Expose private val impType: String,
    @SerializedName("imp_id") @Expose private val impId: String,
    @SerializedName("tv_id") @Expose private val tvId: String?,
    @SerializedName("schedule_type") @Expose private val scheduleType: String?,
    @SerializedName("drama_id") @Expose private val dramaId: String?,
    @SerializedName("video_id") @Expose private val videoId: String?,
    @SerializedName("video_type") @Expose private val videoType: String?
) : OperationMeta {
    override val operation: String
        get() = "sysctl"
    override val event: String
        get() = "imp"
}
