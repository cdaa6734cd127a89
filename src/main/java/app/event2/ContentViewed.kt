/*
 * Viewed event carrying only a content id, visible only inside this module.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

internal class ContentViewed(val contentId: String) : TrackerEvent()
