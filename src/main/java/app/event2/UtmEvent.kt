package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * 上報來源
 */
class UtmEvent(
    private val utmSource: String,
    private val utmMedium: String,
    private val utmCampaign: String,
    private val utmContent: String
) : TrackerEvent()
