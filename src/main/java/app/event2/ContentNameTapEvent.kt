/*
 * Same fields as ContentNameEvent, a content ID and nullable name, as a distinct type.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ContentNameTapEvent(
    val contentId: String,
    val contentName: String?,
) : TrackerEvent()
