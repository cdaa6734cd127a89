package schedule.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

data class S3ScheduleInfo(
    @c_2("id")
    val dramaId: Int = 0,

    @c_2("name")
    val name: String? = null,

    @c_2("horizontalPosterUrl")
    val horizontalPosterUrl: String? = null,

    @c_2("verticalPosterUrl")
    val verticalPosterUrl: String? = null,

    @c_2("weekday")
    val weekday: List<Int>? = null,

    @c_2("time")
    val time: String? = null,

    @c_2("skip")
    val suspensionInfo: String? = null,

    @c_2("channelName")
    val channelName: List<String>? = null,

    @c_2("description")
    val description: String? = null,

    @c_2("startTime")
    val startTime: Long? = null,

    @c_2("endTime")
    val endTime: Long? = null,

) : Serializable

typealias ScheduleInfo2 = S3ScheduleInfo
