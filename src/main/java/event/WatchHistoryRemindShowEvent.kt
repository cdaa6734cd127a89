package event

import com.welsavo.tracker.TrackerEvent

/**
 * The watch-history login reminder was shown; [source] names the prompt.
 */
class WatchHistoryRemindShowEvent(val source: String) : TrackerEvent()
