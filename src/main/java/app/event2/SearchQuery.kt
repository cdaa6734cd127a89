/*
 * Event carrying a single search string and no other fields.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SearchQuery(val searchString: String) : TrackerEvent()
