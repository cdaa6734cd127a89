package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * The next episode played on.
 */
class ContinuousPlayEvent : TrackerEvent()
