/*
 * Coordinates ads around a video player. It builds one AdRequester once a player is set, and turns
 * the ad schedule's break times into a breakpoint list whose observer asks for mid-roll ads. It
 * reacts to the requester's status callbacks by posting AdEvent and PlayerControlEvent messages on
 * the shared EventBus. BreakpointState holds the used breakpoints, the pre-roll flag and the
 * ad-disabled flag across schedule changes and pauses. The call order is setPlayer, then
 * requestAds, then updateBreakpoints once adSchedule is set. Activity lifecycle callbacks pause,
 * resume and destroy the current ad.
 */
package com.welsavo.app.brivetec.player.ad

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.appcompat.app.AppCompatActivity
import b.a.j
import com.welsavo.ad.AdResponse
import com.welsavo.app.brivetec.network.ad.model.AdBreakResponse
import com.welsavo.app.brivetec.player.base.EventBus
import com.welsavo.app.brivetec.player.control.PlayerControlEvent
import com.welsavo.player.Player
import com.welsavo.player.state.PlayerState
import com.welsavo.player.breakpoint.BreakpointChange
import com.welsavo.player.breakpoint.BreakpointListener
import com.welsavo.player.breakpoint.BreakpointList
import com.welsavo.player.breakpoint.BreakpointObservable
import com.welsavo.utils.AppLogger
import com.welsavo.utils.extension.isNotNull
import com.welsavo.utils.extension.isNull

@SuppressLint("CheckResult")
class AdPriorityCenter(private val activity: AppCompatActivity, private val eventBus: EventBus) : LifecycleObserver {

    private var player: Player? = null
    /**
     * Created by the first requestAds call and reused by every later call.
     */
    var adRequester: AdRequester? = null
        private set

    var adSchedule: AdBreakResponse? = null
        set(value) {
            // Assigning null leaves breakpointState as it is; only a non-null schedule overwrites
            // its used breakpoints.
            field = value
            // 廣告排程一設定，就同步到 breakpointState
            value?.let { breakpointState.usedBreakpoints = j.b(it.usedBreakpoints) }
        }
    /**
     * This instance is handed to AdRequester when it is created, and reset() clears it in place
     * rather than replacing it.
     */
    var breakpointState: BreakpointState = BreakpointState()
    var breakpointsObservable: BreakpointObservable<Long>? = null
        private set

    /**
     * Holds the last received ad for resumeAd and the lifecycle callbacks; only onDestroy sets it
     * back to null.
     */
    private var currentAd: AdResponse? = null
    /**
     * The single list that updateBreakpoints refills, trimBreakpoints prunes and the observable
     * watches.
     */
    private val adBreakpoints: BreakpointList<Long> = BreakpointList("廣告點", mutableSetOf())

    init {
        // Registering here lets the activity drive onResume, onPause and onDestroy without further
        // wiring.
        activity.lifecycle.addObserver(this)
    }

    /**
     * ⚠️ 此方法應該要在初始化 player 完成後再進行
     */
    fun setPlayer(player: Player?) {
        this.player = player
    }

    /**
     * 設定廣告播出請求者
     */
    fun requestAds(dramaId: String, episode: Int) {
        if (player.isNull())
            throw RuntimeException("請先 init player 後再調用此方法。")

        // Later calls only swap in the new player; the dramaId and episode from the first call
        // stay in effect.
        if (adRequester.isNull()) {
            adRequester = AdRequester(activity, player!!, breakpointState, dramaId, episode) { adType, adStatus, adResp ->
                handleAdStatus(adType, adStatus, adResp)
            }
        } else {
            adRequester!!.updatePlayer(player!!)
        }
    }

    /**
     * 廣告斷點初始化
     *
     * 從廣告點排程抓取所有廣告點，然後將小於等於當前播放進度的斷點標記為已使用
     * ---
     *
     * @param currentPosition 當前播放的進度
     */
    fun updateBreakpoints(currentPosition: Long): BreakpointObservable<Long> {
        // 排程中所有的斷點
        val usedBreakpoints = mutableSetOf<Long>()
        // adSchedule must be set before this call, because the adSchedule!! below throws when it
        // is null.
        adSchedule?.adBreaks?.mapTo(usedBreakpoints) { it.time }
        adBreakpoints.clearBreakpoints()
        adBreakpoints.clearUsedBreakpoints()
        adBreakpoints.addBreakpoints(usedBreakpoints)
        // 小於等於當前播放進度的斷點標記為已使用
        adSchedule!!.adBreaks.forEach {
            if (it.time <= currentPosition) {
                adBreakpoints.markUsed(it.time)
            }
        }
        // 先前已使用過的斷點也標記為已使用
        breakpointState.usedBreakpoints.forEach { adBreakpoints.markUsed(it.toLong()) }

        // Built only once over the same adBreakpoints object, so later calls refresh its contents
        // and keep the original listener.
        if (breakpointsObservable.isNull()) {
            breakpointsObservable = BreakpointObservable(adBreakpoints, object : BreakpointListener<Long> {
                override fun onBreakpoint(state: PlayerState, change: BreakpointChange<PlayerState, Long>, next: Long) {
                    var index = -1
                    // Finds the reached break's position in list order, so 600000 in [0, 300000,
                    // 600000] requests MidRoll(2); the index stays -1 when no break matches.
                    adBreakpoints.breakpoints?.forEachIndexed { i, l -> if (next == l) index = i }
                    if (!breakpointState.isAdDisabled)
                        adRequester?.request(AdPriorityType.MidRoll(index))
                }
            })
        }
        return breakpointsObservable!!
    }

    /**
     * 檢查是否要拿取 PreRollAd，否則關閉影片播放。
     */
    fun checkAdAvailability() {
        // A pre-roll is requested only while none has finished and ads are enabled; otherwise this
        // posts PlaybackEnabled(false).
        if (!breakpointState.isPreRollFinished && !breakpointState.isAdDisabled) {
            adRequester?.request(AdPriorityType.PreRoll())
        } else {
            eventBus.post(PlayerControlEvent::class.java, PlayerControlEvent.PlaybackEnabled(false))
        }
    }

    /**
     * 處理拿取廣告的狀態及類型
     */
    private fun handleAdStatus(adPRiorityType: AdPriorityType, adStatus: AdPriorityStatus, adResp: AdResponse) {
        AppLogger.log("廣告中心", " 拿取廣告優先順序的狀態 : ${adStatus.name} , 類型 : ${adPRiorityType.name} , 結果 : ${adResp.name}")
        // Received stores the ad, but only IMA ads are announced here. A pre-roll is shown and its
        // manager started right away, while other slots post AdPending.
        when (adStatus) {
            is AdPriorityStatus.Received -> {
                currentAd = adResp
                when (adResp) {
                    is AdResponse.ImaAd -> {
                        eventBus.post(AdEvent::class.java, AdEvent.AdLoaded(adResp))
                        when (adPRiorityType) {
                            is AdPriorityType.PreRoll -> {
                                eventBus.post(AdEvent::class.java, AdEvent.ShowAd(adResp, true))
                                adResp.adsManager?.start()
                            }
                            else -> eventBus.post(AdEvent::class.java, AdEvent.AdPending)
                        }
                    }
                }
            }

            is AdPriorityStatus.Ready -> {
                // 關閉影片播放
                eventBus.post(PlayerControlEvent::class.java, PlayerControlEvent.PlaybackEnabled(false))
                /* 移除超出片長的廣告斷點 */
                trimBreakpoints()

                // Marking the pre-roll finished stops checkAdAvailability from requesting it
                // again.
                val isOfflineVideo = adPRiorityType is AdPriorityType.PreRoll
                if (isOfflineVideo) {
                    breakpointState.isPreRollFinished = true
                }

                // NoAd on a pre-roll starts the player directly, while NoAd on a mid-roll posts
                // nothing further.
                when (adResp) {
                    is AdResponse.NoAd -> if (isOfflineVideo) player?.play()
                    is AdResponse.FacebookAd, is AdResponse.NativeAd -> {
                        eventBus.post(AdEvent::class.java, AdEvent.AdLoaded(adResp))
                        if (isOfflineVideo)
                            eventBus.post(AdEvent::class.java, AdEvent.ShowAd(adResp, true))
                        else
                            eventBus.post(AdEvent::class.java, AdEvent.AdPending)
                    }
                    is AdResponse.MopubAd -> {
                        if (isOfflineVideo)
                            adResp.interstitial?.show()
                        else
                            eventBus.post(AdEvent::class.java, AdEvent.AdPending)
                    }
                }
            }

            is AdPriorityStatus.Finished -> {
                /* 所有廣告排程完成 */
                eventBus.post(AdEvent::class.java, AdEvent.AllAdsFinished)
            }
        }
    }

    /**
     * Shows currentAd again in the way its type needs, and does nothing when no ad has been
     * received.
     */
    fun resumeAd() {
        currentAd?.let { ad ->
            when (ad) {
                is AdResponse.ImaAd -> {
                    eventBus.post(AdEvent::class.java, AdEvent.ShowAd(ad, true))
                    ad.adsManager?.start()
                }
                is AdResponse.FacebookAd, is AdResponse.NativeAd ->
                    eventBus.post(AdEvent::class.java, AdEvent.ShowAd(ad, true))
                is AdResponse.MopubAd -> ad.interstitial?.show()

            }
        }
    }

    /**
     * 大於等於當前片長的斷點都要移除，並廣播斷點狀態。
     */
    fun trimBreakpoints() {
        // Does nothing until setPlayer has been called.
        player?.let {
            val remaining = adBreakpoints.breakpoints
            val exhausted = adBreakpoints.usedBreakpoints
            val iterator = remaining.iterator()
            while (iterator.hasNext()) {
                // For example, with a duration of 1200000, breaks at 1200000 and beyond are
                // removed.
                if (iterator.next().toLong() >= it.getDuration()) {
                    iterator.remove()
                }
            }
            eventBus.post(AdEvent::class.java, AdEvent.BreakpointsUpdated(remaining, exhausted))
        }
    }

    /**
     * Clears the schedule and both breakpoint sets but keeps the existing observable and
     * requester.
     */
    fun reset() {
        adSchedule = null
        breakpointState.reset()
        adBreakpoints.usedBreakpoints.clear()
        adBreakpoints.breakpoints.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        currentAd.let {
            if (it is AdResponse.ImaAd) {
                it.adPlayback?.resume()
                // adsManager is resumed only when adPlayback reports that it is playing after its
                // own resume.
                if (it.adsManager.isNotNull() &&
                        it.adPlayback?.isPlaying == true) {
                    it.adsManager?.resume()
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        currentAd.let {
            if (it is AdResponse.ImaAd) {
                // isPlaying is read before pause() so the later check reflects the state from
                // before pausing.
                val wasPlaying = it.adPlayback?.isPlaying == true
                it.adPlayback?.pause()
                if (it.adsManager.isNotNull() && wasPlaying)
                    it.adsManager?.pause()
            }
        }

        adBreakpoints.usedBreakpoints.let {
            // Saves the used breaks into breakpointState so that a later updateBreakpoints marks
            // them again.
            breakpointState.usedBreakpoints = it ?: mutableSetOf()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        currentAd?.let {
            if (it is AdResponse.MopubAd) it.interstitial?.destroy()
            if (it is AdResponse.FacebookAd) it.adView?.destroy()
            if (it is AdResponse.ImaAd) it.adsManager?.destroy()
        }
        // Clearing the ad makes resumeAd and the lifecycle callbacks act on nothing afterwards.
        currentAd = null
    }
}
