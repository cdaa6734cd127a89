package app.event2

import com.welsavo.tracker.TrackerEvent

//『加入系統行事曆』被點擊
class AddToCalendarClickEvent: TrackerEvent()
