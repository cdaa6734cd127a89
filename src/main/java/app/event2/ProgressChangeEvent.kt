/*
 * Captures before and after Float values along with a max.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ProgressChangeEvent(
    val before: Float,
    val after: Float,
    val max: Float,
) : TrackerEvent()
