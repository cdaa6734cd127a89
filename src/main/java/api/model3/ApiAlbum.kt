/*
 * Holds one album entry as Gson reads it from JSON. @SerializedName maps keys such as "id", "svod"
 * and "posterUrl" onto dramaId, isVip and landscapePosterUrl. Any missing key leaves the default
 * of null, false or 0. The hand-written equals, hashCode and toString cover all eight properties,
 * so two instances with the same fields compare equal and hash alike.
 */
package api.model3

import app.api.model2.ApiLabel
import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApiAlbum(
    @Expose @SerializedName("id") val dramaId: String? = null,
    @Expose @SerializedName("name") val name: String? = null,
    @Expose @SerializedName("posterUrl") val landscapePosterUrl: String? = null,
    @Expose @SerializedName("verticalPosterUrl") val portraitPosterUrl: String? = null,
    @Expose @SerializedName("svod") val isVip: Boolean = false,
    @Expose @SerializedName("areaId") val areaId: Int = 0,
    @Expose @SerializedName("dramaStatus") val dramaStatus: String? = null,
    @Expose @SerializedName("labels") val labels: List<ApiLabel>? = null
) : ApiModel, Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiAlbum) return false

        if (dramaId != other.dramaId) return false
        if (name != other.name) return false
        if (landscapePosterUrl != other.landscapePosterUrl) return false
        if (portraitPosterUrl != other.portraitPosterUrl) return false
        if (isVip != other.isVip) return false
        if (areaId != other.areaId) return false
        if (dramaStatus != other.dramaStatus) return false
        // Lists compare element by element in order, so this step relies on ApiLabel's own equals,
        // and a null list equals only another null list.
        if (labels != other.labels) return false

        return true
    }

    override fun hashCode(): Int {
        // Nulls hash as 0 and each step multiplies by 31. With every field at its default, the
        // result stays 0 until isVip, where false hashes to 1237. It then becomes 38347 after
        // areaId and ends at 36851467.
        var result = dramaId?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (landscapePosterUrl?.hashCode() ?: 0)
        result = 31 * result + (portraitPosterUrl?.hashCode() ?: 0)
        result = 31 * result + isVip.hashCode()
        result = 31 * result + areaId.hashCode()
        result = 31 * result + (dramaStatus?.hashCode() ?: 0)
        result = 31 * result + (labels?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiAlbum(dramaId=$dramaId," + " name=$name," + " landscapePosterUrl=$landscapePosterUrl," + " portraitPosterUrl=$portraitPosterUrl," + " isVip=$isVip," + " areaId=$areaId," + " dramaStatus=$dramaStatus," + " labels=$labels" + ")"
    }

}
