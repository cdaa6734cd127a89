package api.quavonia

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Contains information about a Smart Channel interstitial image
 *
 * @property width width of the image
 * @property height height of the image
 * @property url Location of the image to be downloaded
 */
data class ApiQuavoNiaInterstitialImage(
    @c_2("w") val width: Int = 0,
    @c_2("h") val height: Int = 0,
    @c_2("url") val url: String? = null
) : Serializable
