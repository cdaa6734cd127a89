package app.event2

import com.welsavo.tracker.TrackerEvent

//接下來播放
class UpNextEvent: TrackerEvent()
