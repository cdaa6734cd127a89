package app.event2

import com.welsavo.tracker.TrackerEvent

//廣播標題被點擊
class BroadcastTitleClickEvent: TrackerEvent()
