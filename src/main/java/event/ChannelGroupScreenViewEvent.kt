package event

import com.welsavo.tracker.TrackerEvent

/** The channel group screen was shown, for the group [channelGroupId]. */
class ChannelGroupScreenViewEvent(val channelGroupId: Int) : TrackerEvent()
