/*
 * Describes one banner item decoded from JSON by Gson. Keys such as "svod", "posterUrl" and
 * "verticalPosterUrl" are renamed to isVip, landscapePosterUrl and portraitPosterUrl. All fourteen
 * properties fall back to null, false or 0 when a key is absent. equals, hashCode and toString are
 * written out by hand over the same fourteen properties in the same order, so a property added
 * later must go into all three to keep equal objects hashing alike.
 */
package api.model3

import java.io.Serializable
import java.util.Date
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin on the JVM also emits a no-argument
 * constructor. Gson can then start from these defaults and fill in only the keys present in the
 * JSON.
 */
class ApiBanner(
    @Expose @SerializedName("id") val id: Int = 0,
    @Expose @SerializedName("type") val type: String? = null,
    @Expose @SerializedName("posterUrl") val landscapePosterUrl: String? = null,
    @Expose @SerializedName("verticalPosterUrl") val portraitPosterUrl: String? = null,
    @Expose @SerializedName("description") val description: String? = null,
    @Expose @SerializedName("name") val name: String? = null,
    @Expose @SerializedName("svod") val isVip: Boolean = false,
    @Expose @SerializedName("areaId") val areaId: Int = 0,
    @Expose @SerializedName("dramaStatus") val dramaStatus: String? = null,
    @Expose @SerializedName("title") val title: String? = null,
    @Expose @SerializedName("link") val link: String? = null,
    @Expose @SerializedName("iconUrl") val iconUrl: String? = null,
    @Expose @SerializedName("source") val source: String? = null,
    @Expose @SerializedName("createdAt") val createdAt: Date? = null
) : ApiModel, Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiBanner) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (landscapePosterUrl != other.landscapePosterUrl) return false
        if (portraitPosterUrl != other.portraitPosterUrl) return false
        if (description != other.description) return false
        if (name != other.name) return false
        if (isVip != other.isVip) return false
        if (areaId != other.areaId) return false
        if (dramaStatus != other.dramaStatus) return false
        if (title != other.title) return false
        if (link != other.link) return false
        if (iconUrl != other.iconUrl) return false
        if (source != other.source) return false
        // Date equality compares the stored millisecond instant. Two banners whose createdAt
        // values hold the same instant therefore match even when they are distinct Date objects.
        if (createdAt != other.createdAt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (landscapePosterUrl?.hashCode() ?: 0)
        result = 31 * result + (portraitPosterUrl?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + isVip.hashCode()
        result = 31 * result + areaId.hashCode()
        result = 31 * result + (dramaStatus?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        // Fourteen multiply-and-add steps often carry the Int result past Int.MAX_VALUE. That
        // overflow wraps silently, and equal objects still produce the same wrapped value.
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiBanner(id=$id," + " type=$type," + " landscapePosterUrl=$landscapePosterUrl," + " portraitPosterUrl=$portraitPosterUrl," + " description=$description," + " name=$name," + " isVip=$isVip," + " areaId=$areaId," + " dramaStatus=$dramaStatus," + " title=$title," + " link=$link," + " iconUrl=$iconUrl," + " source=$source," + " createdAt=$createdAt" + ")"
    }

}
