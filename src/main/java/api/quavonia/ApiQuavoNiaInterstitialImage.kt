package api.quavonia

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Contains information about a Smart Channel interstitial image
 *
 * @property width width of the image
 * @property height height of the image
 * @property url Location of the image to be downloaded
 */
data class ApiQuavoNiaInterstitialImage(
    @SerializedName("w") val width: Int = 0,
    @SerializedName("h") val height: Int = 0,
    @SerializedName("url") val url: String? = null
) : Serializable
