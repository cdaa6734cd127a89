/*
 * Runs ads as a player plugin. It creates an AdController on demand, loads an ad for a drama
 * episode, and fetches breakpoints in parallel with the A/B group id, falling back to defaults if
 * the fetch fails. It registers those breakpoints with the trigger manager. Controller callbacks
 * go through one internal listener to the optional listeners and also keep track of whether the ad
 * view is visible. The controller's pre-roll state and that visibility decide whether the player
 * stays suspended. Media-change and load-start callbacks reset the controller, and onReady starts
 * observing fetch completion so the controller can refresh its breakpoints.
 */
package app.player.ad

import ads3.AdRepository
import ad.controller.AdBreak
import ad.controller.AdController
import ad.controller.AdDefaults
import ad.controller.AdProductType
import ad.state.AdState.InteractiveMediaState
import app.ads2.BreakpointConfig
import app.brivetec.player.MemberManager
import app.event2.AdGroupIdSetEvent
import app.experiment.urlpattern.AbGroupManager
import app.experiment.urlpattern.ExperimentUrlUnit
import app.ext.addTo
import app.membership.VipStatusChecker
import app.platform.Tracker
import app.player2.PlayerWrapper
import app.player4.PlayerPlugin
import app.logging.Logger
import app.support.isNotBlankText
import app.trigger.TriggerManager
import com.welsavo.ad.AdException
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import media.Playable
import playlist.Playlist
import playback.PlaylistController
import rxutil.RxHelper
import android.view.View
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import androidx.appcompat.app.AppCompatActivity

/**
 * scene is used for both loadAd and the breakpoint fetch. The tracker name from uid2Provider is
 * passed to loadAd, and memberManager feeds the fallback for the group id lookup.
 */
class AdBreakController internal constructor(
    private val scene: AdProductType,
    private val itadRepo: AdRepository,
    private val analyticsManager : AbGroupManager,
    private val memberManager: MemberManager,
    private val uid2Provider: Tracker,
    ) : PlayerPlugin() {

    /**
     * Per-call options for playAd. A null optFastId is sent to the breakpoint fetch as an empty
     * string.
     */
    data class Options(
        val optFastId: String? = null,
        val optFastScheduleType: String? = null,
        val optLiveIncludeAd: Boolean = false,
    )

    /**
     * UI side of ad loading. The view is shown and hidden from the view attach and hide callbacks,
     * and setLoading(false) comes from validity, from a finished fetch or from a resume check.
     */
    interface AdLoadingListener {
        fun onAdEnded(type: AdBreak)
        fun showAdView(view: View?)
        fun hideAdView()
        fun setLoading(loading: Boolean)
    }

    /**
     * A reduced view of the controller events. Some names differ from the source event: ready is
     * reported as started, completed as paused, dismissed as finished, and count changes as
     * progress.
     */
    interface AdEventListener {
        fun onAdLoaded(type: AdBreak)
        fun onAdStarted(type: AdBreak)
        fun onAdPaused(type: AdBreak)
        fun onAdRequested(type: AdBreak, adTagUrl: String?)
        fun onAdResumed(type: AdBreak)
        fun onAdSkipped(type: AdBreak)
        fun onAdClicked(type: AdBreak, adId: String?)
        fun onAdError(type: AdBreak)
        fun onAdFinished(type: AdBreak)
        fun onAdProgress(type: AdBreak, adId: String?)

    }

    /**
     * Gets the full and used breakpoint sets. resetState also sends two empty sets here.
     */
    interface BreakpointListener {
        fun onBreakpointsUpdated(breakpoint: Set<Long>, usedBreakpoint: Set<Long>)
    }

    /**
     * shouldPlayAd gets the pre-roll flag from the breakpoint config and returns the flag to use
     * instead. onAdDismissed runs after a pre-roll reset, and reset runs on detach.
     */
    interface AdCondition {
        fun shouldPlayAd(origin: Boolean): Boolean
        fun onAdDismissed() {}
        fun reset() {}
    }

    interface AdBreakMarker

    private val tag: String = AdBreakController::class.java.simpleName

    /**
     * The single listener set on the controller by playAd. Each event goes to adListener first,
     * then to the narrower listener, and some events also update adViewVisible.
     */
    private val adEventCallback = object : AdController.AdListener2 {
        override fun onAdRequested(type: AdBreak) {
            adListener?.onAdRequested(type)
        }

        override fun onAdPlayed(type: AdBreak) {
            adListener?.onAdPlayed(type)
        }

        override fun onAdIdReceived(type: AdBreak, adId: String?) {
            adListener?.onAdIdReceived(type, adId)
        }

        override fun onAdResponse(type: AdBreak, response: InteractiveMediaState) {
            adListener?.onAdResponse(type, response)
        }

        override fun onAdResponseReceived(type: AdBreak, response: InteractiveMediaState) {
            adListener?.onAdResponseReceived(type, response)
        }

        override fun onAdLoaded(type: AdBreak) {
            adListener?.onAdLoaded(type)
            adEventListener?.onAdLoaded(type)
        }

        override fun onAdReady(type: AdBreak, response: InteractiveMediaState) {
            adListener?.onAdReady(type, response)
            adEventListener?.onAdStarted(type)
        }

        override fun onAdCompleted(type: AdBreak) {
            adListener?.onAdCompleted(type)
            adEventListener?.onAdPaused(type)
        }

        override fun onAdTagReceived(type: AdBreak, adTagUrl: String?) {
            adListener?.onAdTagReceived(type, adTagUrl)
            adEventListener?.onAdRequested(type, adTagUrl)
        }

        override fun onAdResumed(type: AdBreak) {
            adListener?.onAdResumed(type)
            adEventListener?.onAdResumed(type)
        }

        override fun onAdSkipped(type: AdBreak) {
            adListener?.onAdSkipped(type)
            adEventListener?.onAdSkipped(type)
        }

        override fun onAdClicked(type: AdBreak, adId: String?) {
            adListener?.onAdClicked(type, adId)
            adEventListener?.onAdClicked(type, adId)
        }

        // The ad event listener learns only which break failed; the full listener gets the error
        // and response too.
        override fun onAdError(type: AdBreak, error: AdException, response: InteractiveMediaState) {
            adListener?.onAdError(type, error, response)
            adEventListener?.onAdError(type)
        }

        override fun onAdDismissed(type: AdBreak, response: InteractiveMediaState) {
            adListener?.onAdDismissed(type, response)
            adEventListener?.onAdFinished(type)
        }

        override fun onBreakpointsUpdated(breakpoint: Set<Long>, usedBreakpoint: Set<Long>) {
            adListener?.onBreakpointsUpdated(breakpoint, usedBreakpoint)
            breakpointListener?.onBreakpointsUpdated(breakpoint, usedBreakpoint)
        }

        // Marks the ad view as visible. This stops resumePlaybackIfAllowed from changing the
        // blocking state, and isAdShowing then returns true.
        override fun onAdViewAttached(type: AdBreak, view: View?) {
            adListener?.onAdViewAttached(type, view)
            loadingListener?.showAdView(view)
            setAdViewVisible(true)
        }

        override fun onAdCountChanged(type: AdBreak, adId: String?, adRequestCount: Int?, adRespondedCount: Int?) {
            adListener?.onAdCountChanged(type, adId, adRequestCount, adRespondedCount)
            adEventListener?.onAdProgress(type, adId)
        }

        override fun onAdHidden(type: AdBreak) {
            adListener?.onAdHidden(type)
            loadingListener?.hideAdView()
            setAdViewVisible(false)
        }

        override fun onCountdownChanged(type: AdBreak, countdown: Boolean) {
            adListener?.onCountdownChanged(type, countdown)
            this@AdBreakController.adMarker
        }

        // Any validity report, whether or not there is an ad, ends the loading indicator.
        override fun onAdValidity(type: AdBreak, hasAd: Boolean) {
            adListener?.onAdValidity(type, hasAd)
            loadingListener?.setLoading(false)
        }

        // Only a PreRoll reset notifies the ad condition. Every reset tells the loading listener
        // the break ended and marks the view hidden.
        override fun onAdReset(type: AdBreak) {
            adListener?.onAdReset(type)
            if (type is AdBreak.PreRoll) {
                adCondition?.onAdDismissed()
            }
            loadingListener?.onAdEnded(type)
            setAdViewVisible(false)
        }

        override fun onAdTick(type: AdBreak, second: Long) {
            adListener?.onAdTick(type, second)
            this@AdBreakController.adMarker
        }
    }

    private val adMarker: AdBreakMarker?
        get() {
            return null
        }

    /**
     * Starts at false and is set to true once a fetch finishes. Because it is a BehaviorSubject, a
     * later observeAdCondition subscription sees the true at once and refreshes the breakpoints
     * straight away.
     */
    private val loadingSubject = BehaviorSubject.createDefault(false)
    private val disposables = CompositeDisposable()

    /**
     * nextPlayable is the item announced by onCurrentMediaChanged, and lastPlayable is the last
     * item whose load started. onLoadStarted uses both to decide whether the controller needs a
     * reset.
     */
    private var nextPlayable: Playable? = null
    private var lastPlayable: Playable?= null

    private var player: PlayerWrapper? = null
    private var triggerCenter: TriggerManager? = null
    private var adController: AdController? = null

    private var stateDisposable: Disposable? = null
    private var adCondition: AdCondition? = null
    private var loadingListener: AdLoadingListener? = null
    private var breakpointListener: BreakpointListener? = null
    private var adEventListener: AdEventListener? = null
    private var adListener: AdController.AdListener2? = null
    private var adViewVisible = false
    private var hasPlayed = false

    /**
     * If no condition is set, the config is returned unchanged. Otherwise only isShowPreRollAds is
     * replaced: for example, a source value of true with shouldPlayAd returning false gives a copy
     * with pre-roll off.
     */
    private fun applyAdCondition(source: BreakpointConfig) =
        adCondition?.let { source.copy(isShowPreRollAds = it.shouldPlayAd(source.isShowPreRollAds)) } ?: source


    /**
     * If the controller's state already holds an ad, no fetch is made and only the resume check
     * runs. Otherwise loading is shown and breakpoints are fetched.
     */
    private fun prepareAndFetch(
        dramaId: String,
        dramaNo: Int,
        scene: AdProductType,
        optFastId: String?
    ) {
        val hasAd = adController?.adState?.ad != null
        if (hasAd) {
            resumePlaybackIfAllowed()
        } else {
            loadingListener?.setLoading(true)
            fetchBreakpoints(dramaId, dramaNo, scene, optFastId)
        }
    }

    /**
     * While checkPreRoll reports true, nothing changes, so loading stays on and playback stays as
     * it is. Otherwise loading is cleared and, unless the ad view is showing, play is blocked only
     * when isAdPassed is exactly false. With no controller, both checks give null, so play is
     * unblocked.
     */
    private fun resumePlaybackIfAllowed() {
        val shouldSuspend = adController?.checkPreRoll() == true
        if (!shouldSuspend) {
            loadingListener?.setLoading(false)
            if (!adViewVisible) {
                setBlockingPlay(adController?.isAdPassed() == false)
            }
        }
    }

    /**
     * The group id is read on io and passed through the RxHelper fallback. A non-blank id is
     * handed to the controller. The id is then zipped with the breakpoint request, and only the
     * BreakpointConfig half is kept. Results arrive on the main thread.
     */
    private fun fetchBreakpoints(
        dramaId: String,
        dramaNo: Int,
        scene: AdProductType,
        optFastId: String?
    ) {
        val subscription =
            Single.fromCallable { analyticsManager.getGroupId(ExperimentUrlUnit.YelloPointExperimentUnit.expId) }.subscribeOn(Schedulers.io())
                .compose(RxHelper.withFallback(VipStatusChecker(memberManager), ""))
                .map { onGroupIdResolved(it) }
                .compose(RxHelper.zipWith(itadRepo.fetchBreakpoint(dramaId, dramaNo,false, scene.productType, optFastId ?: "")))
                .map { it.second }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFetchCompleted() }
                .subscribe(
                    { onBreakpointsFetched(it) },
                    { onFetchError(it) }
                )
        // Kept in disposables, so releaseAd and detach cancel a fetch in progress. disposeFetch
        // does not touch it.
        subscription.addTo(disposables)
    }

    private fun onBreakpointsFetched(adSchedule: BreakpointConfig) {
        adController?.addBreakpoint(
            applyAdCondition(adSchedule)
        )
    }

    /**
     * On failure, the controller still gets breakpoints: AdDefaults values built from a fixed
     * constant, with false as the third argument. These still pass through the ad condition.
     */
    private fun onFetchError(e: Throwable) {
        Logger.error(tag, "Fetch breakpoint occur exception.", e)
        adController?.addBreakpoint(
            applyAdCondition(
                BreakpointConfig(
                AdDefaults.defaultBreakpoints(10_800_000L),
                AdDefaults.defaultTags(),
                    false,
            ))
        )
    }

    private fun createAdEventCallback(): AdController.AdListener2 = adEventCallback

    /**
     * Returns the id unchanged so the chain can continue. Only a non-blank id sets the
     * controller's group id and posts AdGroupIdSetEvent.
     */
    private fun onGroupIdResolved(groupId: String): String {
        if (groupId.isNotBlankText()) {
            adController?.setGroupId(groupId)
            MobileEventReceiver.getInstance().post(AdGroupIdSetEvent())
        }
        return groupId
    }

    private fun onFetchCompleted() {
        loadingSubject.onNext(true)
        resumePlaybackIfAllowed()
    }

    /**
     * Replaces any earlier subscription. The false values are filtered out, so updateBreakpoints
     * runs only once a fetch has completed.
     */
    private fun observeAdCondition() {
        stateDisposable?.dispose()
        stateDisposable = loadingSubject
            .filter { it }
            .subscribe {
                adController?.updateBreakpoints()
            }
    }

    /**
     * Must run while the old controller is still set, because it removes that controller's
     * breakpoints from the trigger manager before a new load.
     */
    private fun resetState() {
        triggerCenter?.removeTrigger(adController?.getBreakpoints())
        breakpointListener?.onBreakpointsUpdated(emptySet(), emptySet())
    }

    /**
     * refreshPlayback is called only when the requested state differs from player.isSuspended.
     * With no player attached, nothing happens.
     */
    private fun setBlockingPlay(blockingPlay: Boolean) {
        player?.takeIf { blockingPlay != it.isSuspended }?.refreshPlayback(blockingPlay)
    }

    private fun disposeFetch() {
        stateDisposable?.dispose()
    }

    private fun setAdViewVisible(adViewVisible: Boolean) {
        this.adViewVisible = adViewVisible
    }

    /**
     * hasPlayed is cleared by onLoadStarted, so observation starts again only on the first ready
     * after each load start.
     */
    override fun onReady(playable: Playable) {
        if (!hasPlayed) {
            observeAdCondition()
        }
        hasPlayed = true
    }

    /**
     * Cancels the fetch and the observation and releases the controller. The next playAd creates a
     * new controller.
     */
    fun releaseAd() {
        disposables.clear()
        stateDisposable?.dispose()
        adController?.release()
        adController = null
    }

    /**
     * Unlike releaseAd, this removes the breakpoint triggers and unblocks play, but leaves the
     * subscriptions running.
     */
    fun resetAd() {
        resetState()
        setBlockingPlay(false)
        adController?.release()
        adController = null
    }

    fun playAd(
        activity: AppCompatActivity,
        dramaId: String,
        episodeId: Int,
        categoryId: Int,
        options: Options,
    ) {
        resetState()
        applyAdController(activity)
        // An episodeId of 0 gives a null episode number for loadAd, but the breakpoint fetch still
        // receives 0.
        val episodeNo = if (episodeId == 0) null else episodeId.toString()
        adController?.let {
            it.setLive(options.optLiveIncludeAd)
            it.setPlayer(player)
            // The listener is set before loadAd so that events raised while loading are forwarded.
            it.listener = createAdEventCallback()
            it.loadAd(
                dramaId,
                categoryId,
                scene,
                options.optFastScheduleType,
                options.optFastId,
                uid2Provider.getTrackerName(),
                episodeNo
            )
        }
        // Registered after loadAd, so the trigger manager gets the breakpoints from the freshly
        // loaded controller.
        triggerCenter?.addTrigger(adController?.getBreakpoints())
        prepareAndFetch(dramaId, episodeId, scene, options.optFastId)
    }

    /**
     * Remembers the next item so the load start that follows does not reset the controller a
     * second time. Stops the observation until the next onReady.
     */
    override fun onCurrentMediaChanged(playlist: Playlist<Playable>?, prev: Playable?, next: Playable?) {
        nextPlayable = next
        adController?.reset()
        disposeFetch()
    }

    /**
     * A controller is created only when none exists, and it is reused across playAd calls until
     * releaseAd or resetAd clears it.
     */
    private fun applyAdController(activity: AppCompatActivity) {
        if (adController == null) {
            adController = AdController(activity, null)
        }
    }

    fun isAdShowing(): Boolean {
        return adViewVisible
    }

    /**
     * Every load start suspends play until a resume check releases it. The controller is reset
     * only for a new item: if the announced next item or the same item as last time is loading
     * again, the ad state is kept.
     */
    override fun onLoadStarted(playable: Playable) {
        hasPlayed = false
        setBlockingPlay(true)
        if (playable != nextPlayable &&
                        playable != lastPlayable) {
            adController?.reset()
            disposeFetch()
        }
        nextPlayable = null
        lastPlayable = playable
    }

    /**
     * 外部控制手動暫停廣告
     */
    fun pauseAd() {
        adController?.pause()
    }

    /**
     * 外部控制手動繼續廣告
     */
    fun resumeAd() {
        adController?.resume()
    }

    fun setAdEventListener(listener: AdEventListener?) {
       this.adEventListener = listener
    }

    /**
     * Hears every callback of the ad controller, beside the listeners above.
     */
    fun setAdListener(listener: AdController.AdListener2?) {
        this.adListener = listener
    }

    fun setLoadingListener(listener: AdLoadingListener?) {
        this.loadingListener = listener
    }

    fun setBreakpointListener(listener: BreakpointListener?) {
        this.breakpointListener = listener
    }

    fun setAdCondition(condition: AdCondition) {
        this.adCondition = condition
    }

    override fun attach(
        player: PlayerWrapper,
        changer: PlaylistController?,
        triggerCenter: TriggerManager?
    ) {
        this.player = player
        this.triggerCenter = triggerCenter
    }

    /**
     * Only cancels the controller's pending response. The controller itself stays in place.
     */
    fun destroyAd() {
        adController?.cancelResponse()
    }

    /**
     * Clears subscriptions and references but does not release the controller. stateDisposable
     * stays active unless releaseAd or disposeFetch runs.
     */
    override fun detach() {
        adCondition?.reset()
        disposables.clear()
        nextPlayable = null
        player = null
        triggerCenter = null
    }
}
