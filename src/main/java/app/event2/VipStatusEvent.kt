/*
 * Tracker event carrying one non-null Boolean, isVIP, as its only property.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class VipStatusEvent(
    val isVIP: Boolean,
) : TrackerEvent()
