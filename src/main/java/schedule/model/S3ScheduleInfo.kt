/*
 * One schedule entry decoded by Gson. The JSON key "id" fills dramaId and "skip" fills
 * suspensionInfo, so those property names differ from the wire keys.
 */
package schedule.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * dramaId defaults to 0 when absent, and every other field defaults to null. Because all
 * parameters have defaults, Kotlin generates a no-argument constructor that Gson can use.
 */
data class S3ScheduleInfo(
    @SerializedName("id")
    val dramaId: Int = 0,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("horizontalPosterUrl")
    val horizontalPosterUrl: String? = null,

    @SerializedName("verticalPosterUrl")
    val verticalPosterUrl: String? = null,

    @SerializedName("weekday")
    val weekday: List<Int>? = null,

    @SerializedName("time")
    val time: String? = null,

    @SerializedName("skip")
    val suspensionInfo: String? = null,

    @SerializedName("channelName")
    val channelName: List<String>? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("startTime")
    val startTime: Long? = null,

    @SerializedName("endTime")
    val endTime: Long? = null,

) : Serializable

typealias ScheduleInfo2 = S3ScheduleInfo
