package app.ads2

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every parameter has a default, so a no-argument instance has null lists and false.
 */
data class ApiBreakpoint(
    @field:c_2("yello")
    val times: List<BreakpointTime>? = null,
    @field:c_2("priority")
    val priority: List<String>? = null,
    @field:c_2("isShowPrerollAds")
    val isShowPreRollAds: Boolean = false,
) : Serializable {

    companion object
}

typealias BreakpointConfig = ApiBreakpoint
