/*
 * Gson-parsed label whose color properties build "#"-prefixed hex strings, each checked by
 * matchesHexColor and replaced by a fixed fallback when rejected.
 */
package app.api.model2

import app.support.matchesHexColor
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiLabel(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val text: String? = null,
    @SerializedName("rgb") val rgb: String? = null,
    @SerializedName("alpha") val alpha: String? = null,
    @SerializedName("textRgb") val textRgb: String? = ""
) : Serializable {

    /**
     * Alpha "80" and rgb "112233" give "#80112233". A null part is printed as "null", and a
     * rejected result becomes "#FF14C856".
     */
    val backgroundColor: String
        get() = "#$alpha$rgb".takeIf { matchesHexColor(it) }
            ?: "#FF14C856"

    /**
     * The color is always prefixed with "#FF". textRgb "000000" gives "#FF000000", and when "#FF"
     * plus textRgb is rejected the result is "#FFFFFFFF".
     */
    val textColor: String
        get() = "#FF${textRgb.let {
            it.takeIf { matchesHexColor("#FF${textRgb}") }
                ?: "FFFFFF"
        }}"

    override fun toString(): String {
        return "ApiLabel(id=$id, text=$text, rgb=$rgb, alpha=$alpha, textRgb=$textRgb)"
    }
}
