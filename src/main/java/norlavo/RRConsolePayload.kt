package norlavo

import com.google.gson.annotations.SerializedName

/**
 * Console payload data.
 */
internal data class RRConsolePayload(
    @SerializedName("level")
    val level: String,
    @SerializedName("payload")
    val payload: List<String>,
)
