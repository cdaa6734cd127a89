/*
 * Search button click whose buttonId is defaulted, so callers name buttonLoc when they omit it.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SearchButtonClick(
    val buttonId: String = "search_button",
    val buttonLoc: String,
) : TrackerEvent()
