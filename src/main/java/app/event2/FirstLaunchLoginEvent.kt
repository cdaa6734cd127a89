package app.event2

import com.welsavo.tracker.TrackerEvent

// 第一次進入盒子進行登入 / 註冊的事件
class FirstLaunchLoginEvent: TrackerEvent()
