package app.playback.model

import com.google.gson.JsonElement as l_2
import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * metadata is kept as an untyped l_2 value, not a model class.
 */
data class ApiPlaybackEvent(
    @c_2("type")
    val type: String? = null,
    @c_2("startTime")
    val startTimeMillis: Long? = null,
    @c_2("endTime")
    val endTimeMillis: Long? = null,
    @c_2("metadata")
    val metadata: l_2? = null
) : Serializable
