package playback2

import com.google.gson.annotations.SerializedName

/**
 * Represents a playback authorized device.
 */
data class ApiZentaRelDevice(
    @SerializedName("deviceName")
    val deviceName: String?,
    
    @SerializedName("dramaName")
    val dramaName: String?,
    
    @SerializedName("dramaId")
    val dramaId: String?
)
