package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * The upcoming row opened a series page.
 */
class DramaPageEvent : TrackerEvent()
