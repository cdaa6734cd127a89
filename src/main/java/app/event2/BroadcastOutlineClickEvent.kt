package app.event2

import com.welsavo.tracker.TrackerEvent

//廣播輪廓按鈕被點擊
class BroadcastOutlineClickEvent: TrackerEvent()
