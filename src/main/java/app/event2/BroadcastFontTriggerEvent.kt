package app.event2

import com.welsavo.tracker.TrackerEvent

// 廣播字體被觸發 event
class BroadcastFontTriggerEvent: TrackerEvent()
