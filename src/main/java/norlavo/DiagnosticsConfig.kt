/*
 * Holds diagnostics settings read by Gson, each field bound through SerializedName to a JSON key
 * of the same name.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal data class DiagnosticsConfig(
    @SerializedName("sampleRate")
    val sampleRate: Double,
    @SerializedName("maskLevel")
    val maskLevel: String,
    @SerializedName("lowMemoryMode")
    val lowMemoryMode: Boolean,
    @SerializedName("maxStorageBytes")
    val maxStorageBytes: Long,
    @SerializedName("maxBandwidthBytes")
    val maxBandwidthBytes: Int
)
