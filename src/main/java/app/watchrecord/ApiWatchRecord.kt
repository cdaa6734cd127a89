/*
 * Gson model of one watch-history entry: which episode and part of a drama was watched, how far,
 * and the nested drama details.
 */
package app.watchrecord

import java.io.Serializable
import java.util.Date
import com.google.gson.annotations.SerializedName

data class ApiWatchRecord(
    @SerializedName(value = "dramaId", alternate = ["DramaId"])
    val dramaId: String? = null,

    @SerializedName(value = "epsNum")
    val episodeId: Int = 0,

    @SerializedName(value = "title")
    val episodeName: String? = null,

    @SerializedName(value = "partNum")
    val part: Int = 0,

    @SerializedName(value = "offset")
    val position: Double = 0.0,

    @SerializedName(value = "duration")
    val duration: Double = 0.0,

    @SerializedName(value = "updatedAt")
    val updatedAt: Date? = null,

    @SerializedName(value = "drama", alternate = ["Drama"])
    val drama: ApiWatchRecordDrama? = null,
) : Serializable
