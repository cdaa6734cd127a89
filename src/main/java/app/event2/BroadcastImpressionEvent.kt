package app.event2

import com.welsavo.tracker.TrackerEvent

//廣播被曝光
class BroadcastImpressionEvent: TrackerEvent()
