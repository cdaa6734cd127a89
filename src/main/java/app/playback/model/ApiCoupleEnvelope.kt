/*
 * Wraps a trigger label and its list of ApiCouple options. Either one is null when absent.
 */
package app.playback.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiCoupleEnvelope(
    @SerializedName("triggerLabel")
    val triggerLabel: String? = null,
    @SerializedName("options")
    val options: List<ApiCouple>? = null
) : Serializable
