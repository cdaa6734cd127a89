package events

import com.welsavo.tracker.TrackerEvent

/**
 * The lobby toolbar's scan button was clicked.
 */
class ScanClickEvent : TrackerEvent()
