package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * The information of a series was opened.
 */
class InformationEvent : TrackerEvent()
