/*
 * Gson fills a Drama from a JSON drama record by the @SerializedName keys, and DramaListResponse
 * wraps a list of them. Drama itself declares no supertype, while its nested RelatedMediaSource
 * and MediaPart implement Serializable, which lets the Serializable FeedItem hold a
 * RelatedMediaSource. Both nested types define equals and hashCode by field contents, so two
 * parsed copies of the same link and orientation compare equal and hash alike.
 */
package drama

import app.api.model2.ApiLabel
import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can use; any key absent from the JSON leaves its property null.
 */
class Drama(
    @SerializedName("dramaId") val dramaId: Int? = null,
    @SerializedName("svod") val svod: Boolean? = null,
    @SerializedName("verticalPosterUrl") val verticalPosterUrl: String? = null,
    @SerializedName("posterUrl") val posterUrl: String? = null,
    @SerializedName("year") private var year: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("introduction") val introduction: String? = null,
    @SerializedName("totalEps") val totalEps: Int? = null,
    @SerializedName("currentEps") val currentEps: Int? = null,
    @SerializedName("totalViews") private var totalViews: Long? = null,
    @SerializedName("weeklyViews") private var weeklyViews: Long? = null,
    @SerializedName("labels") val labels: MutableList<ApiLabel>? = null,
    @SerializedName("contentRatingId") val contentRatingId: Int? = null,
    @SerializedName("contentRatingAge") val contentRatingAge: Int? = null,
    @SerializedName("contentRatingName") val contentRatingName: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("releasedEpsCount") val releasedEpsCount: Int? = null,
    @SerializedName("ratingAverage") val ratingAverage: Double? = null,
    @SerializedName("ratingCount") private var ratingCount: Int? = null,
    @SerializedName("showStart") private var showStart: String? = null,
    @SerializedName("relatedMediaSource") private var relatedMediaSource: RelatedMediaSource? = null
) {
    /**
     * Wraps one optional MediaPart, and equality, hashing and text output all depend on that part
     * alone.
     */
    class RelatedMediaSource(
        @SerializedName("part") private var part: MediaPart? = null
    ) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is RelatedMediaSource) return false

            // Kotlin's != calls MediaPart.equals and also counts two null parts as equal, so two
            // empty sources match.
            if (part != other.part) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // A null part hashes to 0, and otherwise the result is MediaPart's content hash, so
            // equal sources always get equal hashes.
            return if (part == null) {
                0
            } else {
                part.hashCode()
            }
        }

        override fun toString(): String {
            // A null part prints as null; otherwise MediaPart.toString is nested, for example
            // ApiRelatedMediaSource(part=ApiPart(link=a, orientation=b)).
            return ("ApiRelatedMediaSource(part=" + part + ")")
        }

        /**
         * Holds a link and an orientation string, and each stays null when its key is missing.
         */
        class MediaPart(
            @SerializedName("link") private var link: String? = null,
            @SerializedName("orientation") private var orientation: String? = null
        ) : Serializable {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true

                if (other !is MediaPart) return false

                if (link != other.link) {
                    return false
                }
                if (orientation != other.orientation) {
                    return false
                }

                return true
            }

            override fun hashCode(): Int {
                var result = link?.hashCode() ?: 0
                // Uses the usual 31-multiplier mix, with null counted as 0 so it matches equals:
                // with a link hash of 5 and a null orientation, the result is 31 * 5 + 0 = 155.
                result = 31 * result + (orientation?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return ("ApiPart(link=" + link + ", orientation=" + orientation + ")")
            }
        }
    }
}
