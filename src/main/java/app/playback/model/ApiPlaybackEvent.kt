package app.playback.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * metadata is kept as an untyped JsonElement value, not a model class.
 */
data class ApiPlaybackEvent(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("startTime")
    val startTimeMillis: Long? = null,
    @SerializedName("endTime")
    val endTimeMillis: Long? = null,
    @SerializedName("metadata")
    val metadata: JsonElement? = null
) : Serializable
