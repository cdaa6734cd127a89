package events

import com.welsavo.tracker.TrackerEvent

/**
 * A VIP upgrade dialog was shown; source tells where.
 */
class VipUpgradeDialogImpressionEvent(
    val source: String,
) : TrackerEvent()
