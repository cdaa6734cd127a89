/*
 * Describes one track's dimensions and resolution label. size is private and can't be read from
 * outside.
 */
package app.playback.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiPlaybackTrack(
    @SerializedName("width")
    val width: Int? = null,
    @SerializedName("height")
    val height: Int? = null,
    @SerializedName("resolution")
    val resolution: String? = null,
    @SerializedName("size")
    private val size: Long? = null
) : Serializable
