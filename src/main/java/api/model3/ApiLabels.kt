/*
 * Describes one label; the colour and alpha values stay strings for callers to parse.
 */
package api.model3

import com.google.gson.annotations.SerializedName

data class ApiLabels(
    @SerializedName("id") val id: Int?=null,
    @SerializedName("title") val title: String?=null,
    @SerializedName("rgb") val rgb: String?=null,
    @SerializedName("alpha") val alpha: String?=null,
    @SerializedName("textRgb") val textRgb: String?=null
)
