/*
 * Gson-parsed label whose fields all carry @Expose, so a Gson built to skip unannotated fields
 * still reads them. The background alpha and RGB arrive under separate keys and are joined into
 * one color string.
 */
package app.api.model2

import app.support.matchesHexColor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiLabel2(
    @Expose @SerializedName("id") val id: Int = 0,
    @Expose @SerializedName("title") val text: String? = null,
    @Expose @SerializedName("textRgb") val textRgb: String? = null,
    @Expose @SerializedName("backgroundRgb") val backgroundRgb: String? = null,
    @Expose @SerializedName("backgroundAlpha") val backgroundAlpha: String? = null
) : Serializable {

    /**
     * Alpha comes before the RGB, so "CC" and "000000" yield "#CC000000". Any combination that
     * matchesHexColor rejects yields "#FF14C856".
     */
    val backgroundColor: String
        get() = "#$backgroundAlpha$backgroundRgb".takeIf { matchesHexColor(it) }
            ?: "#FF14C856"

    /**
     * textRgb defaults to null here, so when it is missing matchesHexColor checks "#FFnull". On
     * rejection the color falls back to "#FFFFFFFF".
     */
    val textColor: String
        get() = "#FF${textRgb.let {
            it.takeIf { matchesHexColor("#FF${textRgb}") }
                ?: "FFFFFF"
        }}"

    override fun toString(): String {
        return "ApiLabel2(id=$id, text=$text, textRgb=$textRgb, backgroundRgb=$backgroundRgb, backgroundAlpha=$backgroundAlpha)"
    }
}
