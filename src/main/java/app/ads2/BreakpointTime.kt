package app.ads2

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Serialized under the key "period", not "time". It defaults to 0.
 */
data class BreakpointTime(
    @field:c_2("period")
    val time: Long = 0,
) : Serializable
