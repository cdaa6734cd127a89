/*
 * Tracker event with no properties or body beyond extending TrackerEvent.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class BareTrackerEvent : TrackerEvent()
