package event

import com.welsavo.tracker.TrackerEvent

/**
 * The Information tab's mission page was selected, with the UTM fields it was opened with.
 */
class MissionUtmEvent(
    val pageName: String,
    val utmSource: String,
    val utmMedium: String,
    val utmCampaign: String,
    val utmContent: String,
) : TrackerEvent()
