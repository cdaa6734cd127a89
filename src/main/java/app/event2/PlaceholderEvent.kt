/*
 * Field-less TrackerEvent subclass carrying no data of its own.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlaceholderEvent : TrackerEvent()
