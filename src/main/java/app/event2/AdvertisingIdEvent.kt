/*
 * Wraps a single non-null advertising ID string as a TrackerEvent.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class AdvertisingIdEvent(
    val advertisingId: String,
) : TrackerEvent()
