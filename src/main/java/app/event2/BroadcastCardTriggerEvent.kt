package app.event2

import com.welsavo.tracker.TrackerEvent

// 廣播卡片被觸發 event
class BroadcastCardTriggerEvent: TrackerEvent()
