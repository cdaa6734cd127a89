package playback2

import lj.SerializedName

/**
 * Response containing list of playback authorized devices.
 */
data class ApiZentaRelDevices(
    @SerializedName("devices")
    val devices: List<ApiZentaRelDevice>?
)
