/*
 * Content action event with a required content id and a content name that may be null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ContentAction(val contentId : String, val contentName: String?): TrackerEvent()
