package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * The home page's big banner opened a web view.
 */
class WebViewBannerEvent : TrackerEvent()
