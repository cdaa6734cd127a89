/*
 * Root playback payload holding info, tracks and events. Each is null when its key is missing.
 * durationInMs is private and has no getter.
 */
package app.playback.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiPlayback(
    @SerializedName("info")
    val info: ApiPlaybackInfo? = null,
    @SerializedName("tracks")
    val tracks: List<ApiPlaybackTrack>? = null,
    @SerializedName("events")
    val events: List<ApiPlaybackEvent>? = null,
    @SerializedName("durationInMs")
    private val durationInMs: Double? = null
) : Serializable
