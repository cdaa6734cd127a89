package api.quavonia

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Contains information about a Smart Channel banner's main image
 *
 * @property width width of the image
 * @property height height of the image
 * @property url Location of the image to be downloaded
 */
data class ApiQuavoNiaImage(
    @SerializedName("width") val width: Int = 0,
    @SerializedName("height") val height: Int = 0,
    @SerializedName("url") val url: String? = null,
) : Serializable
