package app.playback.model

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * options may be null as well as empty, so check both before reading it.
 */
data class ApiCoupleEnvelope(
    @c_2("triggerLabel")
    val triggerLabel: String? = null,
    @c_2("options")
    val options: List<ApiCouple>? = null
) : Serializable
