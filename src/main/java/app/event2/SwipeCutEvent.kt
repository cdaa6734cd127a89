package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * A cut was swiped.
 */
class SwipeCutEvent : TrackerEvent()
