/*
 * Gson body like ApiBodySaveWatchRecord, but it names a related media item through btsId, sent as
 * relatedMediaSourceId, and has no episode number.
 */
package watchrecord

import com.google.gson.annotations.SerializedName

data class ApiBodySaveWatchRecordBts(
    @SerializedName("chocomemberId") val userId: String,
    @SerializedName("dramaId") val dramaId: String,
    @SerializedName("relatedMediaSourceId") val btsId: Int,
    @SerializedName("partNum") val part: Int,
    @SerializedName("offset") val position: Double,
    @SerializedName("duration") val duration: Double,
)
