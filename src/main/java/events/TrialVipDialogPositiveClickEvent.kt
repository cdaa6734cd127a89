package events

import com.welsavo.tracker.TrackerEvent

/**
 * The positive button of the trial VIP expiry dialog was clicked.
 */
class TrialVipDialogPositiveClickEvent : TrackerEvent()
