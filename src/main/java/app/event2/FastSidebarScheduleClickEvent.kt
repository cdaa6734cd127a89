/*
 * Data class with one nullable button title, defaulting to null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

data class FastSidebarScheduleClickEvent(
    val buttonTitle: String? = null,
) : TrackerEvent()
