package app.drama3

import app.api.model2.ApiLabel
import java.io.Serializable

/**
 * A drama as the app keeps it for lists, search and recommendations, filled in from a drama info,
 * a schedule entry or a feed item (app.drama4's mappers). Serializable, so it can travel in a
 * Bundle inside a Recommendation.
 */
class DramaDetail : Serializable {

    var dramaId: String = ""

    var title: String? = null

    var description: String? = null

    var coverUrl: String? = null

    var verticalCoverUrl: String? = null

    var isVip: Boolean = false

    var categoryId: Int = 0

    var year: Int = 0

    var totalEpisodes: Int = 0

    var currentEpisodes: Int = 0

    var dramaStatus: String = ""

    var rating: Float = 0f

    var ratingCount: Int = 0

    var viewCount: Int = 0

    var weeklyViewCount: Int = 0

    var createdAt: Long = 0

    var editorComment: String? = null

    var labels: List<ApiLabel>? = null
}
