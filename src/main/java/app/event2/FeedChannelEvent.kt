/*
 * Tracker event that identifies a feed and a channel by integer ids.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class FeedChannelEvent(
    val feedId: Int,
    val channelId: Int,
) : TrackerEvent()
