package app.playback.model

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * size is private, so other code can't read it. width and height may each be null.
 */
data class ApiPlaybackTrack(
    @c_2("width")
    val width: Int? = null,
    @c_2("height")
    val height: Int? = null,
    @c_2("resolution")
    val resolution: String? = null,
    @c_2("size")
    private val size: Long? = null
) : Serializable
