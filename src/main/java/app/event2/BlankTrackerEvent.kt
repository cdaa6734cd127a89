/*
 * Empty tracker event subclass with no constructor parameters or members.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class BlankTrackerEvent : TrackerEvent()
