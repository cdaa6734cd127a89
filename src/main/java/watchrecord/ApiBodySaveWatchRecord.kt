/*
 * Gson request body for saving a playback position. SerializedName maps fields such as position
 * and episodeId to the keys offset and epsNum.
 */
package watchrecord

import com.google.gson.annotations.SerializedName

data class ApiBodySaveWatchRecord(
    @SerializedName("chocomemberId") val userId: String,
    @SerializedName("dramaId") val dramaId: String,
    @SerializedName("partNum") val part: Int,
    @SerializedName("epsNum") val episodeId: Int,
    @SerializedName("offset") val position: Double,
    @SerializedName("duration") val duration: Double,
)
