/*
 * Describes how one label is drawn, as Gson reads it: text, optional image, large image and icon
 * URLs, and text color, background color and alpha kept as strings.
 */
package api.label.config

import com.google.gson.annotations.SerializedName

data class ApiLabelStyleConfig(
    @SerializedName("text")
    val text: String = "",
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("imageLargeUrl")
    val imageLargeUrl: String? = null,
    @SerializedName("iconUrl")
    val iconUrl: String? = null,
    @SerializedName("textColor")
    val textColor: String = "#1F1F1F",
    @SerializedName("bgColor")
    val bgColor: String = "#FFFFFF",
    @SerializedName("bgAlpha")
    val bgAlpha: String = "1.0"
)
