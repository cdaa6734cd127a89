package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * The home page's "change" button was clicked (Firebase "home_page_change").
 */
class HomeChangeEvent : TrackerEvent()
