package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * 空的 [TrackerEvent]
 */
class ChromecastLinkFailEvent : TrackerEvent()
