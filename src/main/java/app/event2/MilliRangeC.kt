/*
 * Tracker event with the same two Long fields as MilliRange, unchecked.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class MilliRangeC(
    val beforeMilli: Long,
    val afterMilli: Long,
):TrackerEvent()
