package event

import com.welsavo.tracker.TrackerEvent

/**
 * The policy screen was started for a sign-up.
 */
class SignUpStartEvent : TrackerEvent()
