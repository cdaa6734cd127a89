package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * imp_type and imp_id must be non-null; the other five fields accept null, so callers may omit any
 * of them.
 */
data class ChildLockImpressionMeta(
    @c_2("imp_type") @a_2 private val impType: String,
    @c_2("imp_id") @a_2 private val impId: String,
    @c_2("tv_id") @a_2 private val tvId: String?,
    @c_2("schedule_type") @a_2 private val scheduleType: String?,
    @c_2("drama_id") @a_2 private val dramaId: String?,
    @c_2("video_id") @a_2 private val videoId: String?,
    @c_2("video_type") @a_2 private val videoType: String?
) : OperationMeta {
    override val operation: String
        get() = "sysctl"
    override val event: String
        get() = "imp"
}
