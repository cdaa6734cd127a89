package api.quavonia

import app.support.matchesHexColor
import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The color fields are private so that callers read them only through the getters, which always
 * return a color string.
 */
data class ApiQuavoNiaMetadata(
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("backgroundColor") private val backgroundColor: String? = null,
    @SerializedName("textColor") private val textColor: String? = null,
    @SerializedName("quavoNiaTypes") val tags: List<String>? = null,
    @SerializedName("image") val mainImage: ApiQuavoNiaImage? = null
) : Serializable {

    /** Falls back to opaque black when the server value is not a valid color. */
    fun getBackgroundColor(): String {
        // The !! relies on matchesHexColor rejecting null.
        return if (matchesHexColor(backgroundColor)) backgroundColor!! else "#FF000000"
    }

    /** Falls back to opaque white when the server value is not a valid color. */
    fun getTextColor(): String {
        // The !! relies on matchesHexColor rejecting null.
        return if (matchesHexColor(textColor)) textColor!! else "#FFFFFFFF"
    }
}
