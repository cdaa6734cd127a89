package app.event2

import com.welsavo.tracker.TrackerEvent

//播放結束
class PlaybackEndEvent: TrackerEvent()
