/*
 * Holds one breakpoint entry, whose time Gson reads from the JSON key "period".
 */
package app.ads2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class BreakpointTime(
    @field:SerializedName("period")
    val time: Long = 0,
) : Serializable
