package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * 上報來源 revenue 使用
 */
class RevenueEvent(
    val source: String?,
    val campaign: String,
    val revenue: String? = null,
    private val currency: String? = null
) : TrackerEvent()
