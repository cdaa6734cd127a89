package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * thumbUrl is a required String, and no URL format is checked here.
 */
class ContentThumbEvent2(
    val contentId: String,
    val contentName: String,
    val thumbUrl: String,
) : TrackerEvent()
