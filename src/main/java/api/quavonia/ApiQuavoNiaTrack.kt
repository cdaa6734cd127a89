/*
 * Groups the banner's impression, click, close and preview tracking URL lists, which Gson fills
 * from the matching JSON keys.
 */
package api.quavonia

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its list null.
 */
data class ApiQuavoNiaTrack(
    @SerializedName("impressionTrackingUrls") val impressionUrls: List<String>? = null,
    @SerializedName("clickTrackingUrls") val clickUrls: List<String>? = null,
    @SerializedName("closeTrackingUrls") val closeUrls: List<String>? = null,
    @SerializedName("previewTrackingUrls") val previewUrls: List<String>? = null
) : Serializable
