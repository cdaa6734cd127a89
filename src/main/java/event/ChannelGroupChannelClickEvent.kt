package event

import com.welsavo.tracker.TrackerEvent

/** A channel of the group [channelGroupId] was clicked on the channel group screen. */
class ChannelGroupChannelClickEvent(val channelGroupId: Int, val channelId: Int) : TrackerEvent()
