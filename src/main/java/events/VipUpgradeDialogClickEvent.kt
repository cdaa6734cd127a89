package events

import com.welsavo.tracker.TrackerEvent

/**
 * A button of a VIP upgrade dialog was clicked: its title and where the dialog was shown.
 */
class VipUpgradeDialogClickEvent(
    val buttonTitle: String,
    val source: String,
) : TrackerEvent()
