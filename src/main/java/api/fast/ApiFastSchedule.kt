/*
 * Pairs a start time with a programs list and an optional live program, both nullable, so an
 * absent key gives null.
 */
package api.fast

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiFastSchedule(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("startedAt")
    val startedAt: Long = 0,
    @SerializedName("programs")
    val programs: List<ApiFastProgram>? = null,
    @SerializedName("liveProgram")
    val liveProgram: ApiFastLiveProgram? = null
) :
    Serializable
