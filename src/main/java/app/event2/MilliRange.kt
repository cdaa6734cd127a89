/*
 * Tracker event with two Long fields; their order is not checked.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class MilliRange(
    val beforeMilli: Long,
    val afterMilli: Long,
):TrackerEvent()
