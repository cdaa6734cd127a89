/*
 * Gson-parsed poster URL, link and part number from the keys "posterUrl", "link" and "partNum";
 * partNumber is private, so outside code sees it only through toString, equals and hashCode.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiBtsDetailHome(
    @SerializedName("posterUrl") val thumbUrl: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("partNum") private val partNumber: Int = 0
) : Serializable {

    override fun toString(): String {
        return "ApiBtsDetailHome(thumbUrl=$thumbUrl, link=$link, partNumber=$partNumber)"
    }
}
