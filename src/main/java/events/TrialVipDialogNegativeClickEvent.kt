package events

import com.welsavo.tracker.TrackerEvent

/**
 * The negative button of the trial VIP expiry dialog was clicked.
 */
class TrialVipDialogNegativeClickEvent : TrackerEvent()
