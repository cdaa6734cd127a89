package app.event2

import com.welsavo.tracker.TrackerEvent

//廣播內容被點擊
class BroadcastContentClickEvent: TrackerEvent()
