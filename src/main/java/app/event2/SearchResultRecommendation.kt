/*
 * Search result recommendation with a defaulted leading placementId and a required column index.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SearchResultRecommendation(
    val placementId : String = "search_result-recommendation",
    val contentId : String,
    val contentImageUrl : String,
    val columnIndex : Int
): TrackerEvent()
