/*
 * Defaults impType to "CHILD_LOCK" and impId to "ENTER_PIN"; the five remaining ID and type fields
 * default to null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ScheduleImpressionEvent(
    val impType: String = "CHILD_LOCK",
    val impId: String = "ENTER_PIN",
    val tvId: String? = null,
    val scheduleType: String? = null,
    val dramaId: String? = null,
    val videoId: String? = null,
    val videoType: String? = null,
) : TrackerEvent()
