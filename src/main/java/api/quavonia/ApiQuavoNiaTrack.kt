package api.quavonia

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Each list is null, not empty, when its key is absent.
 */
data class ApiQuavoNiaTrack(
    @c_2("impressionTrackingUrls") val impressionUrls: List<String>? = null,
    @c_2("clickTrackingUrls") val clickUrls: List<String>? = null,
    @c_2("closeTrackingUrls") val closeUrls: List<String>? = null,
    @c_2("previewTrackingUrls") val previewUrls: List<String>? = null
) : Serializable
