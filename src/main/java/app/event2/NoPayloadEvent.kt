/*
 * TrackerEvent subclass with no constructor arguments and no properties of its own.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class NoPayloadEvent : TrackerEvent()
