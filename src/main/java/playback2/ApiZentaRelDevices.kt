package playback2

import com.google.gson.annotations.SerializedName

/**
 * Response containing list of playback authorized devices.
 */
data class ApiZentaRelDevices(
    @SerializedName("devices")
    val devices: List<ApiZentaRelDevice>?
)
