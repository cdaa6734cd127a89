/*
 * Carries ad breakpoint settings that Gson fills from JSON, and it is Serializable so it can be
 * passed whole.
 */
package app.ads2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiBreakpoint(
    @field:SerializedName("yello")
    val times: List<BreakpointTime>? = null,
    @field:SerializedName("priority")
    val priority: List<String>? = null,
    @field:SerializedName("isShowPrerollAds")
    val isShowPreRollAds: Boolean = false,
) : Serializable {

    companion object
}

typealias BreakpointConfig = ApiBreakpoint
