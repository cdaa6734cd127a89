package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * The episode list was clicked (Firebase "app_function_ec_list").
 */
class AppEpisodeListEvent : TrackerEvent()
