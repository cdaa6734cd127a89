package app.banner

import api.quavonia.ApiQuavoNiaTrack
import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * startDateTime and endDateTime map to the timestamp fields, which default to 0 rather than null.
 */
data class ApiQuavoNiaBanner(
    @c_2("lineId") val lineId: String? = null,
    @c_2("templateType") val templateType: String? = null,
    @c_2("campaignTitle") val campaignTitle: String? = null,
    @c_2("destinationUrl") val destinationUrl: String? = null,
    @c_2("startDateTime") val startTimestamp: Long = 0,
    @c_2("endDateTime") val endTimestamp: Long = 0,
    @c_2("templateMetadata") val metadata: ApiQuavoNiaBannerMetadata? = null,
    @c_2("trackingUrls") val track: ApiQuavoNiaTrack? = null
) : Serializable
