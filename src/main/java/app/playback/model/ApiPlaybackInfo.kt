/*
 * Carries the couple envelope, which is read from the "couple" key.
 */
package app.playback.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiPlaybackInfo(
    @SerializedName("couple")
    val coupleEnvelope: ApiCoupleEnvelope? = null
) : Serializable
