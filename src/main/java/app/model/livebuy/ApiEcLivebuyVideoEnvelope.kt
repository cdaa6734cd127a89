/*
 * Gson-mapped, serializable payload of video ids and a last live time, defaulting to an empty list
 * and null when fields are absent.
 */
package app.model.livebuy

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiEcLivebuyVideoEnvelope(
    @SerializedName("video_ids") val videoIds: List<String> = emptyList(),
    @SerializedName("last_live_time") val lastLiveTime: String? = null
) : Serializable
