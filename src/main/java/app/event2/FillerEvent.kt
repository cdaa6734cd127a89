/*
 * Field-less TrackerEvent subclass with no state beyond its type.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class FillerEvent : TrackerEvent()
