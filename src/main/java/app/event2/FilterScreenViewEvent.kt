/*
 * Tracker event with integer feed and channel ids and a source.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class FilterScreenViewEvent(
    val feedId: Int,
    val channelId: Int,
    val source: String
) : TrackerEvent() {
}
