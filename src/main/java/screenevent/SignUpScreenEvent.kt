package screenevent

import com.welsavo.tracker.TrackerEvent

/**
 * The landing screen was started for a sign-up.
 */
class SignUpScreenEvent : TrackerEvent()
