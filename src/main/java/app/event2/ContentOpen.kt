/*
 * Content open event with a required content id and a content name that may be null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ContentOpen(val contentId : String, val contentName: String?): TrackerEvent()
