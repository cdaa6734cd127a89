package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * Playback was started.
 */
class PlayEvent : TrackerEvent()
