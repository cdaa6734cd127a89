package events

import com.welsavo.tracker.TrackerEvent

/**
 * The stored trial VIP expiry has passed and the lobby shows the expiry dialog.
 */
class TrialVipExpiredEvent : TrackerEvent()
