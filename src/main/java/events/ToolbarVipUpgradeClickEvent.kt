package events

import com.welsavo.tracker.TrackerEvent

/**
 * The lobby toolbar's VIP upgrade button was clicked.
 */
class ToolbarVipUpgradeClickEvent : TrackerEvent()
