/*
 * Empty tracker event subclass without parameters, properties or body.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class NullTrackerEvent : TrackerEvent()
