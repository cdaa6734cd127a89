package app.event2

import com.welsavo.tracker.TrackerEvent

//調整字體頁面曝光
class FontSettingImpressionEvent: TrackerEvent()
