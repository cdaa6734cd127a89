package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * The news list was used.
 */
class NewsListEvent : TrackerEvent()
