package schedule.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so an instance can be built from any subset of them.
 */
data class S3Schedule(
    @c_2("title")
    val title: String? = null,

    @c_2("type")
    val type: String? = null,

    @c_2("subtitle")
    val subtitle: String? = null,

    @c_2("datas")
    val datas: List<S3ScheduleInfo>? = null,

    @c_2("channelList")
    val channelList: List<String>? = null,
) : Serializable

typealias ScheduleGroup = S3Schedule
