/*
 * TrackerEvent subclass with no fields, so creating one needs no arguments.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SimpleEvent : TrackerEvent()
