package event

import com.welsavo.tracker.TrackerEvent

/**
 * The favorites screen was shown.
 */
class FavoriteScreenViewEvent : TrackerEvent()
