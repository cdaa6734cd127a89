package app.event2

import com.welsavo.tracker.TrackerEvent

//廣播內容被曝光
class BroadcastContentImpressionEvent: TrackerEvent()
