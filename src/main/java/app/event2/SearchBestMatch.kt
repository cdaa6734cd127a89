/*
 * Best-match search result; the defaulted placementId comes first, so callers use named arguments.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SearchBestMatch(
    val placementId : String = "search_result-best_match",
    val contentId : String,
    val contentImageUrl : String
): TrackerEvent()
