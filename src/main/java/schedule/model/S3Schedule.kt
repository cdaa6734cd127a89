/*
 * Gson-mapped, serializable schedule group: a titled, typed section with its schedule entries and
 * channel names. Every field is nullable and defaults to null.
 */
package schedule.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class S3Schedule(
    @SerializedName("title")
    val title: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("subtitle")
    val subtitle: String? = null,

    @SerializedName("datas")
    val datas: List<S3ScheduleInfo>? = null,

    @SerializedName("channelList")
    val channelList: List<String>? = null,
) : Serializable

typealias ScheduleGroup = S3Schedule
