package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * A trailer was played (Firebase "app_function_trailer").
 */
class AppTrailerPlayEvent : TrackerEvent()
