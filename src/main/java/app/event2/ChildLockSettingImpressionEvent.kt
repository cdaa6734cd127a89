/*
 * Impression tracker event whose type and id both default to fixed child-lock constants.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ChildLockSettingImpressionEvent(
    val impType: String = "CHILD_LOCK",
    val impId: String = "GOTO_SETTING_PAGE_POPUP",
) : TrackerEvent()
