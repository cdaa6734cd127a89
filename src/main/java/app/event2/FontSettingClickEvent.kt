package app.event2

import com.welsavo.tracker.TrackerEvent

//調整字體被點擊
class FontSettingClickEvent: TrackerEvent()
