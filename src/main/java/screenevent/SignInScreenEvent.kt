package screenevent

import com.welsavo.tracker.TrackerEvent

/**
 * The sign-in landing screen was started for a first-time sign-in or a TV sign-in.
 */
class SignInScreenEvent : TrackerEvent()
