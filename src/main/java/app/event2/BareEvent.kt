/*
 * Declares a tracker event subclass with no constructor parameters or properties.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class BareEvent : TrackerEvent()
