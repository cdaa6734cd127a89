/*
 * Swipe on a placement, with its direction given by the doesSwipeLeft flag and with channel and
 * feed ids.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlacementSwipe(
    val placementIndex: Int,
    val placementTitle: String,
    val type: String,
    val doesSwipeLeft: Boolean,
    val channelId: String,
    val feedId: String,
) : TrackerEvent()
