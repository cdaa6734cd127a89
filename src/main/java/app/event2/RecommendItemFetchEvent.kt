package app.event2

import com.welsavo.tracker.TrackerEvent

// 獲得推薦 item（request server hook 事件） 事件
class RecommendItemFetchEvent: TrackerEvent()
