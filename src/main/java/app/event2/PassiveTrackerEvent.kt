/*
 * Tracker event carrying no data; it only extends TrackerEvent.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PassiveTrackerEvent : TrackerEvent()
