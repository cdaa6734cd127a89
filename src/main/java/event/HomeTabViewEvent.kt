package event

import com.welsavo.tracker.TrackerEvent

/**
 * The Home tab's first page was shown.
 */
class HomeTabViewEvent : TrackerEvent()
