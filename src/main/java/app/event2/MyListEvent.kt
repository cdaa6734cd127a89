package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * A series of "my list" was opened (Firebase "app_function_my_list").
 */
class MyListEvent(
    val contentId: String?,
    val contentName: String?,
) : TrackerEvent()
