/*
 * Field-less TrackerEvent subclass; the class type alone identifies the event.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class AppIdClickEvent : TrackerEvent()
