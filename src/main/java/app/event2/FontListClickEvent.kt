package app.event2

import com.welsavo.tracker.TrackerEvent

// 調整字體清單被點擊
class FontListClickEvent: TrackerEvent()
