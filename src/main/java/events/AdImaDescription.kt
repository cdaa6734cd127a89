package events

import com.welsavo.tracker.TrackerEvent

/**
 * The sign-up prompt for a sign-in with an account that is not registered yet was shown.
 */
class AdImaDescription : TrackerEvent()
