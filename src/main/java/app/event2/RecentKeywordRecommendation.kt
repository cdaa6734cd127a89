/*
 * Recent keyword recommendation; the leading placementId is defaulted, so callers omit it only
 * with named arguments.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class RecentKeywordRecommendation(
    val placementId : String = "search_recommendation-keyword_recently",
    val contentId : String,
    val contentImageUrl : String
): TrackerEvent()
