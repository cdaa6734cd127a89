/*
 * Weekly ranking recommendation; placementId is defaulted and declared first, so callers must use
 * named arguments to omit it.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class RankingWeeklyRecommendation(
    val placementId : String = "search_recommendation-ranking_weekly",
    val contentId : String,
    val contentImageUrl : String,
    val columnIndex : Int
): TrackerEvent()
