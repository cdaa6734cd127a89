package events

import com.welsavo.tracker.TrackerEvent

/**
 * The sign-up prompt for an account that is already registered was shown.
 */
class EpisodeListEvent : TrackerEvent()
