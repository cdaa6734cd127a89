package api.quavonia

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * All fields default to null or zero, so an object still builds when the payload omits keys.
 * Serializable only works if the nested metadata and track types stay Serializable too.
 */
data class ApiQuavoNia(
    /** Unique banner identifier */
    @SerializedName("lineId") val lineId: String? = null,
    @SerializedName("templateType") val templateType: String? = null,
    @SerializedName("campaignTitle") val campaignTitle: String? = null,
    /** Where to send the user if they click on the banners main image */
    @SerializedName("destinationUrl") val destinationUrl: String? = null,
    /** Non-zero if the banner should start displaying on this date */
    @SerializedName("startDateTime") val startTimestamp: Long = 0L,
    /** If non-zero, the banner stops showing on this date */
    @SerializedName("endDateTime") val endTimestamp: Long = 0L,
    /** Banner styling information */
    @SerializedName("templateMetadata") val metadata: ApiQuavoNiaMetadata? = null,
    /** Event tracking URLs */
    @SerializedName("trackingUrls") val track: ApiQuavoNiaTrack? = null
) : Serializable
