package event

import com.welsavo.tracker.TrackerEvent

/**
 * The Information tab's extra page was selected.
 */
class ExtraTabEvent : TrackerEvent()
