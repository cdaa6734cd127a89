/*
 * Coordinates video ads for a player screen. It requests pre-roll and mid-roll ads through a
 * VideoAdLoader built on first use, and turns the loader's results into listener callbacks and
 * PlayerUiEvent posts on the optional event bus. Every result flows through a BehaviorSubject of
 * AdResponse: the loader pushes into it, subscribeStateChanges feeds each new value to
 * processResult, and pause, resume, release and activeAdPair read its latest value. Mid-roll break
 * times live in a ThrottledTrigger that updateBreakpoints refills from adState, and the
 * CompositeTrigger from getBreakpoints can load a MidRoll ad when one fires. A player must be set
 * through setPlayer (attachPlayer from Java) before loadAd, and loadAd must run before
 * checkPreRoll or a firing breakpoint can request anything.
 */
package ad.controller

import ad.state.AdState.InteractiveMediaState
import ad.state.AdState.NoneState
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import com.welsavo.ad.AdException
import factor.TriggerFactor
import app.ads2.BreakpointConfig
import app.eventbus2.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import app.logging.Logger
import app.player.event2.BraleNixState
import app.player.event2.PlayerUiEvent
import app.trigger.CompositeTrigger
import app.trigger.ThrottledTrigger
import app.trigger.Trigger
import app.trigger.TriggerAction
import app.trigger.TriggerDispatcher
import app.trigger.TriggerListener
import app.player2.PlayerWrapper

@Suppress("unused")
class AdController(private val activity: AppCompatActivity, private val bus: EventBus?) : LifecycleObserver {
    companion object

    private var player: PlayerWrapper? = null

    /**
     * When true, updateBreakpoints keeps break times past the player's duration. It also marks as
     * fired only the times already in adState.playedBreaks, instead of those at or before the
     * current position.
     */
    private var live = false

    private val TAG = AdController::class.java.simpleName

    /**
     * Passed to VideoAdLoader in loadAd, so both hold the same instance; assigning a new AdState
     * here afterwards would not reach an existing loader.
     */
    var adState = AdState()

    /**
     * Idle placeholder used at start, after a PriorityFinish and on reset; processResult ignores
     * Idle, so pushing it only replaces the latest value.
     */
    private val initialState = AdResponse(AdBreak.None, AdStatus.Idle, NoneState)

    private var adRenderer: VideoAdLoader? = null

    /**
     * Holds the latest AdResponse. The loader writes it through renderToStateSubject, and pause,
     * resume, release, activeAdPair and the end of the countdown read its current value.
     */
    private val stateSubject = BehaviorSubject.createDefault(initialState)
    private var responseSubscription: Disposable? = null

    private var countdownSubscription: Disposable? = null

    private var timeoutSubscription: Disposable? = null

    /**
     * Holds the mid-roll break times and which of them have fired; getBreakpoints wraps it and
     * updateBreakpoints refills it.
     */
    private val breakpointTracker = ThrottledTrigger(
        "廣告點",
        LinkedHashSet()
    )

    private var breakpoints: CompositeTrigger<Long>? = null

    /**
     * Index passed to PreRoll and MidRoll for the next request; it goes up after each request and
     * goes back to 0 in reset.
     */
    private var adIndex = 0

    /**
     * Set true when a filled ad starts and false on PriorityFinish; isAdShowing reports it.
     */
    private var adShowing = false

    var listener: AdListener2? = null

    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * Turns one AdResponse into UI events and listener calls. A Filled status with NoneState means
     * no ad. A Filled InteractiveMediaState is shown at once or after the countdown,
     * PriorityFinish tears the ad UI down, Error hides it, and Success and Idle do nothing here.
     */
    private fun processResult(result: AdResponse) {
        Logger.d(TAG, " ***廣告*** processResult: $result")
        when (result.status) {
            AdStatus.Filled -> {
                val response = result.response

                if (response is NoneState) {
                    listener?.onAdValidity(result.type, false)

                    bus?.post(PlayerUiEvent::class.java, PlayerUiEvent.AdLoadVisible(false))
                    return
                }

                if (response !is InteractiveMediaState) return

                // The ad view is handed to the UI before any countdown starts, so it is already in
                // place when the block below runs.
                bus?.post(PlayerUiEvent::class.java, PlayerUiEvent.AdImaDataUpdate(response.view))

                // For a mid-roll with needCountdown set, this block does not run now.
                // startCountdown clears needCountdown and calls processResult again at zero, and
                // that second pass reaches this block directly.
                startCountdownOrRun(result.type) {
                    listener?.onAdValidity(result.type, true)
                    listener?.onAdViewAttached(result.type, response.view)

                    bus?.post(PlayerUiEvent::class.java, PlayerUiEvent.AdImaVisible(true))
                    bus?.post(PlayerUiEvent::class.java, PlayerUiEvent.AdLoadVisible(false))

                    adShowing = true
                    player?.refreshPlayback(true)
                    response.adsManager?.start()
                }

            }
            AdStatus.Success -> {
            }
            AdStatus.PriorityFinish -> {
                listener?.onAdReset(result.type)

                bus?.post(PlayerUiEvent::class.java, PlayerUiEvent.AdImaVisible(false))
                bus?.post(PlayerUiEvent::class.java, PlayerUiEvent.AdLoadVisible(false))
                bus?.post(PlayerUiEvent::class.java, PlayerUiEvent.AdImaDataUpdate(null))

                // adState.playedBreaks already holds the breakpoint that started this ad (added in
                // getBreakpoints), so the rebuilt tracker keeps it marked as fired.
                updateBreakpoints()
                adShowing = false
                player?.refreshPlayback(false)
            }
            AdStatus.Error -> {
                listener?.onAdHidden(result.type)

                bus?.post(PlayerUiEvent::class.java, PlayerUiEvent.AdImaDataUpdate(null))
            }
            else -> {
            }
        }
    }

    /**
     * 建立廣告請求等結果的訂閱管道
     * 透過監聽廣告結果，完成廣告層的顯示：廣告view以及倒數畫面
     * */
    private fun subscribeStateChanges() {
        // Disposing first means repeated loadAd calls leave a single subscriber, so each result is
        // processed once. BehaviorSubject replays its current value to a new subscriber, and
        // skip(1) drops that replay whether it is initialState or an earlier result.
        responseSubscription?.dispose()
        // 略過預設的初始狀態
        responseSubscription = stateSubject.skip(1)
            .subscribe(
                {
                    processResult(it)

                    // Setting Idle here re-enters this subscriber synchronously, where
                    // processResult ignores it, so later reads of the subject see no active ad.
                    if (it.status is AdStatus.PriorityFinish) {
                        stateSubject.onNext(initialState)
                    }
                }, {
                    Logger.d(TAG, " ***廣告*** register priority response occur exception. $it ")
                    it.printStackTrace()
                })
    }

    /**
     * 若中插啟動廣告，廣告拿到後先出現對應的倒數畫面
     * */

    private fun startCountdown(type: AdBreak, second: Long) {
        listener?.onCountdownChanged(type, true)
        listener?.onAdTick(type, second)

        bus?.post(PlayerUiEvent::class.java, PlayerUiEvent.AdCountdownEnableState(true, second))

        countdownSubscription?.dispose()
        // Example with second = 5: interval emits 0 to 4 at 1.3 s, 2.3 s and so on up to 5.3 s,
        // take(5) stops it, and map turns these into 4, 3, 2, 1, 0. The starting 5 was already
        // sent by onAdTick above.
        countdownSubscription = Observable.interval(1300, 1000, TimeUnit.MILLISECONDS)
            .take(second)
            .map { second - it - 1 }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                adState.countdownSeconds = it
                listener?.onAdTick(type, it)

                bus?.post(PlayerUiEvent::class.java, PlayerUiEvent.AdCountdownDataUpdate(it))

                // At zero, needCountdown is cleared and countdownSeconds goes back to 5 for the
                // next break. The current result is then processed again, so the Filled branch
                // shows the ad without counting.
                if (it == 0L) {
                    adState.needCountdown = false
                    adState.countdownSeconds = 5

                    listener?.onCountdownChanged(type, false)

                    bus?.post(PlayerUiEvent::class.java, PlayerUiEvent.AdCountdownEnableState(false, second))

                    // This local holds the subject's current AdResponse, not the subject. If the
                    // state changed during the countdown, it may no longer be the Filled result
                    // that started it.
                    val stateSubject = stateSubject.value
                    stateSubject?.run { processResult(this) }
                }
            }, {
                Logger.d(TAG, " ***廣告*** resume countdown occur exception. $it ")
                it.printStackTrace()
            })
    }

    /**
     * PreRoll ads, and any ad once needCountdown is false, run the block at once. Other breaks
     * count down from adState.countdownSeconds, and the block does not run from here in that case.
     */
    private fun startCountdownOrRun(type: AdBreak, unnecessaryCountdown: () -> Unit) = when {
        type is AdBreak.PreRoll || !adState.needCountdown -> unnecessaryCountdown()
        else -> startCountdown(type, adState.countdownSeconds)
    }

    val activeAdPair: Pair<AdBreak, InteractiveMediaState>?
        /**
         * @return 若當前有啟動廣告的話，回傳其廣告類型以及對應的廣告內容
         * */
        get() {
            val res = stateSubject.value ?: return null
            val ima = res.response as? InteractiveMediaState ?: return null
            // An ad counts as active when it is Filled with its countdown over or has reached
            // Success, and also has an adsManager and a ready adPlayback. A Filled mid-roll still
            // counting down gives null.
            val isBlock = res.status == AdStatus.Filled && !adState.needCountdown
            val isSuccess = res.status == AdStatus.Success
            val isFilled = (isBlock || isSuccess) && ima.adsManager != null && ima.adPlayback?.isReady() == true
            return if (isFilled) res.type to ima else null
        }

    /**
     * Builds the loader once, points it at the given content ids and then resubscribes to results.
     * It throws IllegalArgumentException until setPlayer has supplied a player. It requests no ad
     * itself; requests come from checkPreRoll and the breakpoint trigger.
     */
    fun loadAd(dramaId: String, categoryId: Int, scene: AdProductType, scheduleType: String? = null, tvId: String? = null, uid2: String? = null, videoId: String? = null) {
        if (player == null) {
            throw IllegalArgumentException("請先 init player 後再調用此方法。")
        }

        // The loader is built once, so categoryId, scene and uid2 from the first call stay
        // fixed. Later calls only update the ids set below.
        if (adRenderer == null) {
            adRenderer = VideoAdLoader(
                activity = activity,
                adState = adState,
                categoryId = categoryId,
                scene = scene,
                uid2 = uid2,
                renderToStateSubject = { stateSubject.onNext(it) },
                adListener = object : VideoAdLoader.VideoAdListener {
                    // Each callback reads listener at call time, so a listener set or cleared
                    // later is honoured. Several names differ across the two interfaces:
                    // onAdPreparing goes to onAdPlayed, onAdPaused to onAdCompleted, onAdCancelled
                    // to onAdSkipped, onAdStarted to onAdReady and onAdEnded to onAdDismissed.
                    override fun onAdRequested(type: AdBreak) {
                        listener?.onAdRequested(type)
                    }

                    override fun onAdLoaded(type: AdBreak) {
                        listener?.onAdLoaded(type)
                    }

                    override fun onAdPreparing(type: AdBreak) {
                        listener?.onAdPlayed(type)
                    }

                    override fun onAdTagResolved(type: AdBreak, adTagUrl: String?) {
                        listener?.onAdTagReceived(type, adTagUrl)
                    }

                    override fun onAdPaused(type: AdBreak) {
                        listener?.onAdCompleted(type)
                    }

                    override fun onAdCancelled(type: AdBreak) {
                        listener?.onAdSkipped(type)
                    }

                    override fun onAdIdResolved(type: AdBreak, adId: String?) {
                        listener?.onAdIdReceived(type, adId)
                    }

                    override fun onAdResponded(type: AdBreak, response: InteractiveMediaState) {
                        listener?.onAdResponse(type, response)
                    }

                    override fun onAdCountsUpdated(type: AdBreak, adId: String?, adRequestCount: Int?, adRespondedCount: Int?) {
                        listener?.onAdCountChanged(type, adId, adRequestCount, adRespondedCount)
                    }

                    override fun onAdFailed(type: AdBreak, error: AdException, response: InteractiveMediaState) {
                        listener?.onAdError(type, error, response)
                    }

                    override fun onAdResponseReceived(type: AdBreak, response: InteractiveMediaState) {
                        listener?.onAdResponseReceived(type, response)
                    }

                    override fun onAdStarted(type: AdBreak, response: InteractiveMediaState) {
                        listener?.onAdReady(type, response)
                    }

                    override fun onAdEnded(type: AdBreak, response: InteractiveMediaState) {
                        listener?.onAdDismissed(type, response)
                    }
                }
            )
        }

        adRenderer?.apply {
            setDramaId(dramaId)
            setScheduleType(scheduleType)
            setTvId(tvId)
            setVideoId(videoId)
        }

        subscribeStateChanges()
    }

    /**
     * 提供外部知道目前廣告狀態
     * @return true 表示廣告要展示 || 已經廣告在顯示中，false 表示還沒展示或播放完了
     * */
    fun isAdShowing(): Boolean {
        Logger.d(TAG, " ***廣告*** adShow 狀態: $adShowing")
        return adShowing
    }

    /**
     * Disposes the timeout, result and countdown subscriptions, releases the loader and drops the
     * listener. It then destroys the adsManager of the latest result if it holds one, while the
     * subject and adState keep their values.
     */
    fun release() {
        cancelResponse()
        cancelCountdown()

        adRenderer?.release()
        listener = null

        (stateSubject.value?.response as? InteractiveMediaState)?.apply {
            adsManager?.destroy()
        }
    }

    /**
     * 停止倒數並暫停目前的廣告播放，同時保存已使用的廣告點
     * */
    fun pause() {
        // Any running countdown is cancelled here, so its zero tick, which would show the ad, is
        // not delivered. Only a Filled ad past its countdown or a Success ad is paused.
        cancelCountdown()

        val res = stateSubject.value
        val ima = res?.response as? InteractiveMediaState
        val isBlocking = res?.status == AdStatus.Filled && !adState.needCountdown
        val isSuccess = res?.status == AdStatus.Success

        if (ima != null && (isBlocking || isSuccess)) {
            with(ima) {
                adPlayback?.pause()
                // adPlayback is paused regardless, but adsManager only when the playback reports
                // ready.
                if (adsManager != null && adPlayback?.isReady() == true) {
                    adsManager?.pause()
                }
            }
        }

        // Saves the tracker's fired times so a later updateBreakpoints marks them fired again.
        adState.playedBreaks = breakpointTracker.firedTimestamps ?: LinkedHashSet()
    }

    /**
     * Uses the same Filled-or-Success check as pause, and returns early when there is no result or
     * it holds no InteractiveMediaState.
     */
    fun resume() {
        val res = stateSubject.value ?: return
        val ima = res.response as? InteractiveMediaState ?: return
        val isBlocking = res.status == AdStatus.Filled && !adState.needCountdown
        val isSuccess = res.status == AdStatus.Success

        if (isBlocking || isSuccess) {
            with(ima) {
                adPlayback?.resume()
                if (adsManager != null && adPlayback?.isReady() == true) {
                    adsManager?.resume()
                }
            }
        }
    }

    /**
     * 重設廣告的狀態與廣告點
     * */
    fun reset() {
        // Clears live, adState, the breakpoint tracker and adIndex, then pushes the Idle state,
        // which processResult ignores, so no UI events are posted. The countdown and subscriptions
        // are left alone; resetCountdown and the cancel methods handle those.
        live = false

        adState.reset()

        with(breakpointTracker) {
            timestamps.clear()
            firedTimestamps.clear()
            clearUseEventTime()
        }

        stateSubject.onNext(initialState)
        adIndex = 0
    }

    /**
     * Unlike cancelCountdown, this also restores the 5-second default and clears needCountdown, so
     * the next mid-roll is shown without counting unless needCountdown is set again.
     */
    fun resetCountdown() {
        countdownSubscription?.dispose()
        countdownSubscription = null
        adState.countdownSeconds = 5
        adState.needCountdown = false
    }

    fun cancelTimer() {
        timeoutSubscription?.let {
            it.dispose()
            timeoutSubscription = null
        }
    }

    /**
     * Also cancels the timeout, whose doOnDispose posts BraleNixUIState(false) if the timer had
     * not fired yet.
     */
    fun cancelResponse() {
        cancelTimer()

        responseSubscription?.let {
            it.dispose()
            responseSubscription = null
        }
    }

    fun cancelCountdown() {
        countdownSubscription?.let {
            it.dispose()
            countdownSubscription = null
        }
    }

    /**
     * Builds the CompositeTrigger once and returns that same instance afterwards. When a
     * breakpoint fires, a MidRoll request goes out with the next adIndex unless
     * adState.priorityStart is set. The tracker's fired times are copied into playedBreaks in both
     * cases.
     */
    fun getBreakpoints(): CompositeTrigger<Long> {
        if (breakpoints == null) {
            breakpoints = CompositeTrigger(
                breakpointTracker,
                *arrayOf(
                    object : TriggerAction<Long>() {
                        override fun onTriggered(
                            trigger: TriggerDispatcher<TriggerFactor, Long, out Trigger<TriggerFactor, Long>, out TriggerListener<TriggerFactor, Long>>,
                            factor: TriggerFactor,
                            result: Long?
                        ) {
                            if (!adState.priorityStart) {
                                adRenderer?.loadAds(AdBreak.MidRoll(adIndex))
                                adIndex++
                            }

                            adState.playedBreaks.addAll(breakpointTracker.firedTimestamps)
                        }
                    })
            )
        }

        return breakpoints!!
    }

    /**
     * 設定廣告位置
     * @see getBreakpoints
     * */
    fun updateBreakpoints() {
        // Example, not live, duration 100000 ms, position 61000 ms, breakTimesMs [0, 60000,
        // 120000]: timestamps become {0, 60000}, and fired gets 0 and 60000 plus playedBreaks.
        // Without a player, the duration check keeps every time and the position check marks none.
        breakpointTracker.run {
            clearTimestamps()
            clearFired()

            addTimestamps(adState.breakTimesMs
                .filter { live || it < (player?.duration ?: Long.MAX_VALUE) }
                .toList())

            addFiredTimestamps(adState.playedBreaks)
            addFiredTimestamps(
                adState.breakTimesMs
                    .filter { if (live) adState.playedBreaks.contains(it) else it <= (player?.getCurrentPosition() ?: Long.MIN_VALUE) }
                    .toList())

            setUseEventTime(live)

            listener?.onBreakpointsUpdated(timestamps, firedTimestamps)

            bus?.post(PlayerUiEvent::class.java, PlayerUiEvent.TimeBarUpdateBreakpoint(timestamps,  firedTimestamps))
        }
    }

    fun setLive(live: Boolean) {
        this.live = live
    }

    /**
     * Exposed to Java as attachPlayer. loadAd needs it non-null, and updateBreakpoints reads
     * duration and position from it.
     */
    @JvmName("attachPlayer")
    fun setPlayer(player: PlayerWrapper?) {
        this.player = player
    }

    fun setGroupId(groupId: String?) {
        adState.groupId = groupId
    }

    fun addBreakpoint(breakpoint: BreakpointConfig){
        adState.applyAd(breakpoint)
    }

    /**
     * Example: with preRollAllowed true, preRollShowed true and videoShowing false it returns
     * true. If pre-rolls are not allowed it returns true whatever the other flags are.
     */
    fun isAdPassed(): Boolean {
        Logger.d(TAG, " ***廣告*** adPass 狀態: $adState ")

        return when {
            !adState.preRollAllowed -> true

            else -> adState.preRollShowed && !adState.videoShowing
        }
    }

    /**
     * Requests a PreRoll only when none has been shown, no priority ad has started, no video is
     * showing and pre-rolls are allowed; otherwise it posts events hiding the loading indicator
     * and the BraleNix UI. The result says whether a request was attempted, and before loadAd has
     * built the loader nothing is requested even when it returns true.
     */
    fun checkPreRoll(): Boolean {
        Logger.d(TAG, " ***廣告*** 檢查是否需要讀取 PreRoll 狀態: $adState ")

        val condition = !adState.preRollShowed && !adState.priorityStart && !adState.videoShowing && adState.preRollAllowed

        if (condition) {
            adRenderer?.loadAds(AdBreak.PreRoll(adIndex))

            adIndex++
        } else {
            bus?.post(BraleNixState::class.java, BraleNixState.BraleNixUIState(false))

            bus?.post(PlayerUiEvent::class.java, PlayerUiEvent.AdLoadVisible(false))
        }
        return condition
    }

    fun startTimeout() {
        // The timer runs on RxJava's computation scheduler because no observeOn is applied.
        // Calling cancelTimer within the 15 s posts BraleNixUIState(false), while reaching 15 s posts
        // Hidden.
        val timer = Observable.timer(15, TimeUnit.SECONDS).doOnDispose {
            bus?.post(BraleNixState::class.java, BraleNixState.BraleNixUIState(false))
        }

        timeoutSubscription = timer.subscribe {
             bus?.post(BraleNixState::class.java, BraleNixState.Hidden)
        }
    }

    /**
     * The first fifteen methods have empty defaults; implementers must supply the last seven.
     */
    interface AdListener2 {
        fun onAdRequested(type: AdBreak) {}
        fun onAdLoaded(type: AdBreak) {}
        fun onAdPlayed(type: AdBreak) {}
        fun onAdTagReceived(type: AdBreak, adTagUrl: String?) {}
        fun onAdCompleted(type: AdBreak) {}
        fun onAdSkipped(type: AdBreak) {}
        fun onAdIdReceived(type: AdBreak, adId: String?) {}
        fun onAdResponse(type: AdBreak, response: InteractiveMediaState) {}
        fun onAdCountChanged(type: AdBreak, adId: String?, adRequestCount: Int?, adRespondedCount: Int?) {}
        fun onAdError(type: AdBreak, error: AdException, response: InteractiveMediaState) {}
        fun onAdResponseReceived(type: AdBreak, response: InteractiveMediaState) {}
        fun onAdReady(type: AdBreak, response: InteractiveMediaState) {}
        fun onAdDismissed(type: AdBreak, response: InteractiveMediaState) {}
        fun onAdResumed(type: AdBreak) {}
        fun onAdClicked(type: AdBreak, adId: String?) {}

        fun onAdViewAttached(type: AdBreak, view: View?)
        fun onAdHidden(type: AdBreak)
        fun onCountdownChanged(type: AdBreak, countdown: Boolean)
        fun onAdValidity(type: AdBreak, hasAd: Boolean)
        fun onAdReset(type: AdBreak)
        /**
         * second is the remaining count: first the starting value, then each tick down to 0.
         */
        fun onAdTick(type: AdBreak, second: Long)
        fun onBreakpointsUpdated(breakpoint: Set<Long>, usedBreakpoint: Set<Long>)
    }
}
