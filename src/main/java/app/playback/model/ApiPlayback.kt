package app.playback.model

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * durationInMs is private, so code outside this class can't read the duration.
 */
data class ApiPlayback(
    @c_2("info")
    val info: ApiPlaybackInfo? = null,
    @c_2("tracks")
    val tracks: List<ApiPlaybackTrack>? = null,
    @c_2("events")
    val events: List<ApiPlaybackEvent>? = null,
    @c_2("durationInMs")
    private val durationInMs: Double? = null
) : Serializable
