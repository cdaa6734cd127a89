/*
 * Declares an empty TrackerEvent subclass that carries no data beyond its type.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class MarkerEvent : TrackerEvent()
