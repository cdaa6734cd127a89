package event

import com.welsavo.tracker.TrackerEvent

/**
 * The mission list was opened from a deep link to one mission, with that mission's code (empty
 * when the mission is not in the list).
 */
class MissionDeepLinkEvent(
    val missionCode: String,
) : TrackerEvent()
