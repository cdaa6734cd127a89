package mobileevent

import com.welsavo.tracker.TrackerEvent

/**
 * Posted when the drama detail sheet is shown; it carries no fields.
 */
class DramaDetailImpressionEvent : TrackerEvent()
