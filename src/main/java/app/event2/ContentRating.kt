/*
 * Rating event where the content id, the content name and the Float rating are all non-null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ContentRating(
    val contentId: String,
    val contentName: String,
    val rating: Float,
) : TrackerEvent()
