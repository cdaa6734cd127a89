package api.quavonia

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields default to null or zero, so an object still builds when the payload omits keys.
 * Serializable only works if the nested metadata and track types stay Serializable too.
 */
data class ApiQuavoNia(
    /** Unique banner identifier */
    @c_2("lineId") val lineId: String? = null,
    @c_2("templateType") val templateType: String? = null,
    @c_2("campaignTitle") val campaignTitle: String? = null,
    /** Where to send the user if they click on the banners main image */
    @c_2("destinationUrl") val destinationUrl: String? = null,
    /** Non-zero if the banner should start displaying on this date */
    @c_2("startDateTime") val startTimestamp: Long = 0L,
    /** If non-zero, the banner stops showing on this date */
    @c_2("endDateTime") val endTimestamp: Long = 0L,
    /** Banner styling information */
    @c_2("templateMetadata") val metadata: ApiQuavoNiaMetadata? = null,
    /** Event tracking URLs */
    @c_2("trackingUrls") val track: ApiQuavoNiaTrack? = null
) : Serializable
