package event

import com.welsavo.tracker.TrackerEvent

/**
 * The VIP upgrade reminder was shown; [source] names the prompt.
 */
class UpgradeVipShowEvent(val source: String) : TrackerEvent()
