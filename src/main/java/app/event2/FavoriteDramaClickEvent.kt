/*
 * Carries a content ID, name and thumbnail URL, all required.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class FavoriteDramaClickEvent(
    val contentId: String,
    val contentName: String,
    val thumbUrl: String,
) : TrackerEvent()
