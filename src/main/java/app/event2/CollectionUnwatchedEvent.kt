package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * The row of favourites not yet watched was used.
 */
class CollectionUnwatchedEvent : TrackerEvent()
