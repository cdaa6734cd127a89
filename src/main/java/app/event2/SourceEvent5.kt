package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * 上報來源
 */
class SourceEvent5(val source: String?) : TrackerEvent()
