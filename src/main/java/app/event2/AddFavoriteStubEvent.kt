package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * A series was added to the favourites.
 */
class AddFavoriteStubEvent : TrackerEvent()
