/*
 * Holds one channel as Gson reads it from JSON, including its placements under the key "home", its
 * filters under "filter" and its content rating as an id, an age and a name. Unlike the album and
 * banner models, it implements only Serializable and not ApiModel. Defaults cover any missing key.
 * The hand-written equals, hashCode and toString walk the same thirteen properties in one order,
 * so a new property must go into all three.
 */
package api.model3

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Java serialization of an instance succeeds only when the ApiPlacement and ApiFilter objects it
 * holds are serializable too. Null values for those two properties need no such support.
 */
class ApiChannel(
    @Expose @SerializedName("feedId") val feedId: Int = 0,
    @Expose @SerializedName("id") val id: Int = 0,
    @Expose @SerializedName("name") val name: String? = null,
    @Expose @SerializedName("description") val description: String? = null,
    @Expose @SerializedName("bannerUrl") val bannerUrl: String? = null,
    @Expose @SerializedName("bannerSwatchColor") val bannerSwatchColorString: String? = null,
    @Expose @SerializedName("feedBannerUrl") val feedBannerUrl: String? = null,
    @Expose @SerializedName("feedBannerSwatchColor") val feedBannerSwatchColor: String? = null,
    @Expose @SerializedName("home") val placements: List<ApiPlacement>? = null,
    @Expose @SerializedName("filter") val filters: ApiFilter? = null,
    @Expose @SerializedName("contentRatingId") val contentRatingId: Int = 0,
    @Expose @SerializedName("contentRatingAge") val contentRatingAge: Int = 0,
    @Expose @SerializedName("contentRatingName") val contentRatingName: String? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiChannel) return false

        if (feedId != other.feedId) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (bannerUrl != other.bannerUrl) return false
        if (bannerSwatchColorString != other.bannerSwatchColorString) return false
        if (feedBannerUrl != other.feedBannerUrl) return false
        if (feedBannerSwatchColor != other.feedBannerSwatchColor) return false
        // Placements compare element by element in list order, using ApiPlacement's own equals.
        // The same placements in a different order therefore make two channels unequal.
        if (placements != other.placements) return false
        if (filters != other.filters) return false
        if (contentRatingId != other.contentRatingId) return false
        if (contentRatingAge != other.contentRatingAge) return false
        if (contentRatingName != other.contentRatingName) return false

        return true
    }

    override fun hashCode(): Int {
        // feedId and id are plain Ints, so each contributes its own value. For example, feedId 2
        // and id 5 give 2, then 31 * 2 + 5 = 67, before the string fields join in.
        var result = feedId.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (bannerUrl?.hashCode() ?: 0)
        result = 31 * result + (bannerSwatchColorString?.hashCode() ?: 0)
        result = 31 * result + (feedBannerUrl?.hashCode() ?: 0)
        result = 31 * result + (feedBannerSwatchColor?.hashCode() ?: 0)
        result = 31 * result + (placements?.hashCode() ?: 0)
        result = 31 * result + (filters?.hashCode() ?: 0)
        result = 31 * result + contentRatingId.hashCode()
        result = 31 * result + contentRatingAge.hashCode()
        result = 31 * result + (contentRatingName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiChannel(feedId=$feedId," + " id=$id," + " name=$name," + " description=$description," + " bannerUrl=$bannerUrl," + " bannerSwatchColorString=$bannerSwatchColorString," + " feedBannerUrl=$feedBannerUrl," + " feedBannerSwatchColor=$feedBannerSwatchColor," + " placements=$placements," + " filters=$filters," + " contentRatingId=$contentRatingId," + " contentRatingAge=$contentRatingAge," + " contentRatingName=$contentRatingName" + ")"
    }

}
