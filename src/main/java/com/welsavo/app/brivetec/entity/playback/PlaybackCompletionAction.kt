package com.welsavo.app.brivetec.entity.playback

import java.io.Serializable

/**
 * 播放完成後的行為。
 */
sealed class PlaybackCompletionAction : Serializable {
    /** 播放下一個影片 */
    data object AutoPlayNext : PlaybackCompletionAction()

    /** 重播當前影片 */
    data object ReplayCurrent : PlaybackCompletionAction()
}
