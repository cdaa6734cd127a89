/*
 * Holds serializable per-video ad playback state: the applied BreakpointConfig, the tags, break
 * times and pre-roll flag taken from it, and mutable playback flags. applyAd copies config data
 * into the privately settable fields. reset returns everything to defaults by calling
 * applyAd(null), which only nulls ad and leaves preRollAllowed as it was.
 */
package ad.controller

import app.ads2.BreakpointConfig
import java.io.Serializable

class AdState() : Serializable {

    /**
     * 当前应用的广告数据
     */
    var ad: BreakpointConfig? = null
        private set

    /**
     * 当前生效的广告组标签列表 BreakpointConfig->priority
     */
    var tags: MutableList<String> = mutableListOf()
        private set

    /**
     * 广告诱导点时间点
     */
    var breakTimesMs: MutableList<Long> = mutableListOf()
        private set

    /**
     * 播放了的广告段
     */
    var playedBreaks: MutableSet<Long> = mutableSetOf()

    /**
     * 是否需要播放片头广告
     */
    var preRollAllowed: Boolean = false
        private set

    /**
     * 当前视频片头广告是否播放
     */
    var preRollShowed: Boolean = false

    /**
     * 当前优先广告是否正在播放
     */
    var priorityStart: Boolean = false

    /**
     * 当前是否正在播放视频
     */
    var videoShowing: Boolean = false

    /**
     * 是否需要展示获取倒计时
     */
    var needCountdown: Boolean = false

    /**
     * 广告播放倒计时(Unit => seconds)
     */
    var countdownSeconds: Long = 5

    /**
     * 当前正在播放广告的组Id
     */
    var groupId: String? = null

    fun reset() {
        applyAd(null)
        tags.clear()
        breakTimesMs.clear()
        playedBreaks.clear()
        preRollShowed = false
        priorityStart = false
        needCountdown = false
        videoShowing = false
        // Restores the same 5-second default as the field initializer.
        countdownSeconds = 5
        groupId = null
    }

    fun applyAd(ad: BreakpointConfig?) {
        this.ad = ad
        if (ad != null) {
            // The lists are replaced, not refilled, so references taken earlier keep the old
            // contents; a null priority or times gives an empty list.
            tags = ad.priority?.toMutableList() ?: mutableListOf()
            // Seconds become milliseconds, e.g. time 30 becomes 30000.
            breakTimesMs = (ad.times?.map { it.time*1000 }?.toMutableList()) ?: mutableListOf()
            preRollAllowed = ad.isShowPreRollAds
        }
    }

    override fun toString(): String {
        return "[preRollShowed: $preRollShowed, priorityStart: $priorityStart, videoShowing: $videoShowing, needCountdown: $needCountdown, groupId: $groupId]"
    }

    companion object

}
