package api.model3

import com.google.gson.annotations.SerializedName as c_2

/**
 * Colour and alpha stay as raw strings here; nothing in this class parses or validates them.
 */
data class ApiLabels(
    @c_2("id") val id: Int?=null,
    @c_2("title") val title: String?=null,
    @c_2("rgb") val rgb: String?=null,
    @c_2("alpha") val alpha: String?=null,
    @c_2("textRgb") val textRgb: String?=null
)
