/*
 * Tracker event holding before, after and max values, all as Floats.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlaybackRangeEvent(
    val before: Float,
    val after: Float,
    val max: Float,
): TrackerEvent()
