package app.playback.model

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * coupleEnvelope defaults to null, so readers must handle its absence.
 */
data class ApiPlaybackInfo(
    @c_2("couple")
    val coupleEnvelope: ApiCoupleEnvelope? = null
) : Serializable
