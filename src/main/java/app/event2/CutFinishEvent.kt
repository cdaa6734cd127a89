package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * A cut finished playing.
 */
class CutFinishEvent : TrackerEvent()
