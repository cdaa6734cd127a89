/*
 * Empty tracker event subclass with no fields, parameters or body.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class StubTrackerEvent : TrackerEvent()
