/*
 * Carries the full detail record for one drama, decoded by Gson from JSON whose keys mix
 * snake_case and camelCase names bound through @SerializedName. Nested lists bring actors,
 * trailers, behind-the-scenes clips, episodes, seasons, genres and labels. Every property is a
 * var, so callers can change a decoded instance in place. The single method reads the private
 * is_show flag, and the empty companion object gives a receiver for extensions.
 */
package api.model4

import app.api.model2.ApiLabel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class ApiDramaInfo(
    @SerializedName("drama_id") var dramaId                 : String?           = null,
    @SerializedName("type") var dramaType                 : String?             = null,
    @SerializedName("drama_name") var dramaName               : String?           = null,
    @SerializedName("introduction") var introduction          : String?           = null,
    @SerializedName("svod") var isVip                         : Boolean           = false,
    @SerializedName("horizontal_poster_url") var thumbUrl     : String?           = null,
    @SerializedName("vertical_poster_url") var thumbVerticalUrl: String?          = null,
    @SerializedName("area_id") var categoryId                   : Int              = 0,
    @SerializedName("year") var year                      : Int              = 0,
    @SerializedName("total_eps") var episodeTotal                   : Int              = 0,
    @SerializedName("current_eps") var episodeAvailable             : Int              = 0,
    @SerializedName("drama_status") var dramaStatus               : String?          = null,
    @SerializedName("announcement") var announcement            : String?          = null,
    @SerializedName("rating_avg") var ratingAverage        : Float                 = 0F,
    @SerializedName("rating_count") var ratingCount                  : Int                  = 0,
    @SerializedName("total_views") var viewCount                   : Int                  = 0,
    @SerializedName("weekly_views") var viewCountWeekly             : Int                  = 0,
    @SerializedName("labels") var labels                   : List<ApiLabel>?     = null,
    @SerializedName("contentRatingId") var contentGradeId: Int              = 0,
    @SerializedName("contentRatingAge") var contentGradeAge: Int              = 0,
    @SerializedName("contentRatingName") var contentGradeName: String?          = null,
    @SerializedName("created_at") var createAt: Date?              = null,
    @SerializedName("actors") var actors                    : List<ApiActorInfo>? = null,
    @SerializedName("trailers") var trailers                  : List<ApiTrailersInfo>? = null,
    @SerializedName("behind_the_scenes") var behindTheScenes               : List<ApiBtsInfo>? = null,
    @SerializedName("eps_info") var episodes                    : List<Episode2>?    = null,
    @SerializedName("seasons") var seasons                      : List<ApiSeason>? = null,
    @SerializedName("genres") var genres                        : List<ApiGenre>? = null,
    @Expose @SerializedName("adSettingMode") var adSettingMode          : Int              = 0,
    @SerializedName("channelIds") var channelIds                : List<Int>?       = null,
    @SerializedName("isOfflineAvailable") var isOfflineAvailable: Boolean           = false,
    @SerializedName("editorComment") var editorComment          : String?           = null,
    @SerializedName("is_show") private var isShow                   : Boolean?          = null,
): Serializable {
    // True only when the server explicitly sent is_show = false.
    fun isShow(): Boolean {
        // The stored flag has three states: a missing key leaves null, which the elvis operator
        // turns into false; true compares unequal and also gives false; only false gives true.
        return isShow?.let{ it == false } ?: false
    }

    // Lets extension functions and properties be declared on ApiDramaInfo.Companion and called as
    // ApiDramaInfo.name(), without any instance.
    companion object
}
