package screenevent

import com.welsavo.tracker.TrackerEvent

/**
 * The sign-in landing screen was started by a user who signed in before.
 */
class SignInReturningScreenEvent : TrackerEvent()
