/*
 * Field-less TrackerEvent subclass whose type alone marks the event.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class DownloadCompleteEvent : TrackerEvent()
