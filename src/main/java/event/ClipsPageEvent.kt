package event

import com.welsavo.tracker.TrackerEvent

/**
 * The Clips tab was shown.
 */
class ClipsPageEvent : TrackerEvent()
