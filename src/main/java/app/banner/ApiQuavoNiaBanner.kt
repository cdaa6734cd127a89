/*
 * A banner campaign entry parsed by Gson, with the JSON date-time fields mapped onto Long
 * timestamps. Every parameter has a default, so a missing key leaves null, or 0 for the two
 * timestamps. Because it is Serializable, the nested metadata and tracking objects must be
 * serializable as well.
 */
package app.banner

import api.quavonia.ApiQuavoNiaTrack
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiQuavoNiaBanner(
    @SerializedName("lineId") val lineId: String? = null,
    @SerializedName("templateType") val templateType: String? = null,
    @SerializedName("campaignTitle") val campaignTitle: String? = null,
    @SerializedName("destinationUrl") val destinationUrl: String? = null,
    @SerializedName("startDateTime") val startTimestamp: Long = 0,
    @SerializedName("endDateTime") val endTimestamp: Long = 0,
    @SerializedName("templateMetadata") val metadata: ApiQuavoNiaBannerMetadata? = null,
    @SerializedName("trackingUrls") val track: ApiQuavoNiaTrack? = null
) : Serializable
