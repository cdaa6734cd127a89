package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * The cast device connected (Firebase "app_function_chromecast", "link_success").
 */
class ChromecastLinkSuccessEvent : TrackerEvent()
