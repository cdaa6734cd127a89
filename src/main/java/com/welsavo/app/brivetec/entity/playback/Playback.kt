package com.welsavo.app.brivetec.entity.playback

/** 播放器本身需要的資訊 */
data class Playback(
    /** player level info */
    val info: PlaybackInfo = PlaybackInfo(),

    /** 可選擇的畫質/解析度 */
    val tracks: List<PlaybackTrack> = listOf(),

    /** 影片事件列表（片頭 / 片尾 / 影片中的彩蛋） */
    val events: List<PlaybackEvent<*>> = listOf(),

    /** 總時長（以毫秒為單位） */
    val durationInMs: Long = 0L
)
