/*
 * Runs the full-screen FAST channel player, where one store (two reducers plus tracking, fast,
 * player-control and touch middleware) carries every user action, schedule change and playback
 * event. onCreate builds the store first, then the layout, touch controller and ad/tracker plugins
 * that all hold it. onStart, only when this activity is on top, starts the timers and schedule
 * listener, builds the player and its PlayerController, decides on Mux monitoring and then
 * dispatches FetchFastAll. Store subscriptions hand fetched programs to PlaybackHelper and
 * configure ads, while metadata callbacks lay out the screen and either raise the child-lock
 * prompt or request ads. onStop drops the player again, so player-backed fields are only non-null
 * between onStart and onStop.
 */
package com.welsavo.app.brivetec.ui.player.fast

import player.redux.AdAction
import ad.controller.AdProductType
import ad.controller.AdBreak
import app.tracking2.AnalyticsEvents
import app.tracking2.AmplitudeFeatureFlagProvider
import app.event.EventTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import playback.PlaylistController
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.entity.fast.FastAdType
import com.welsavo.app.brivetec.entity.fast.FastInfo
import com.welsavo.app.brivetec.entity.fast.FastLiveProgram
import com.welsavo.app.brivetec.entity.fast.FastLiveSource
import com.welsavo.app.brivetec.entity.fast.FastProgramSpec
import com.welsavo.app.brivetec.entity.fast.FastSchedule
import com.welsavo.app.brivetec.entity.fast.FastScheduleType
import com.welsavo.app.brivetec.entity.fast.FastVodProgram
import com.welsavo.app.brivetec.player.controller.PlayableData
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mux.stats.sdk.core.model.CustomData
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.core.model.CustomerPlayerData
import com.mux.stats.sdk.core.model.CustomerVideoData
import com.mux.stats.sdk.muxstats.MuxStatsSdkMedia3
import com.mux.stats.sdk.core.model.AdType
import app.brivetec.player.MemberManager
import app.brivetec.player.PipController
import app.brivetec.player.SponsorLogoPresenter
import core.VipStateProvider
import dispatcher.StoreDispatcher
import app.eventbus2.EventBus
import app.player2.CapturePlayerSnapshotter
import player.PlayerErrorHandler
import player.Description
import app.player2.PlayerSnapshotProvider
import app.player2.PlayerWrapper
import app.player.event.ChildLockEffect
import com.welsavo.app.brivetec.entity.account.ChildLock
import app.player.event.ErrorEvent
import app.player.event.FastAction
import fastredux.FastEffect
import app.player.event.FastFetchAction
import app.player.event.FastReducer
import app.player.event.PipModeEvent
import app.player.event.PipOverlayState
import app.player.event.PipPlayerEvent
import app.player.events.PlayerEvents
import app.player.event.PlayerCommand
import app.player.event.PlayerFastReducer
import app.player.event.SubtitleEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.logging.Logger
import drama.player.MetadataListener
import player.fast.middleware.CyleZoTrackingMiddleware
import player.fast.middleware.FastTouchMiddleware
import player.fast.middleware.PlayerControlMiddleware
import player.fast.middleware.PlayerFastMiddleware
import app.analytics.mux.AdEventTracker
import muxad.MuxNetworkRequest
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.orientation.Orientation
import app.platform.DeviceInfoProvider
import app.platform.ResourceProvider
import playable.DramaPlayableCreator
import http.HttpPlayable
import app.player4.PlaybackListener
import app.player4.PlaybackControl
import app.player4.PlayerPlugin
import app.player4.PlayerController
import app.error.AppError
import app.player.ad.AdBreakController
import app.player.ad.PlayerReduxPlugin
import app.player.ad.BasePlaybackTracker
import redux.MiddlewareHolder
import redux.Store
import schedule.FastScheduleManager
import schedule.ScheduleListener
import screentrack.ScreenTracker
import adsdk.SsaiUrlBuilder
import app.support.isTopActivity
import support.getExtraValue
import cylezo.ui.FastPlaylistBuilder
import cylezo.ui.FastTouchController
import cylezo.ui.PlayerFastLayout
import cylezo.ui.PreRollAdGate
import ticker.Ticker
import timer.createTicker
import app.player5.Callback2
import app.player.transmitter.MediaType2
import app.player.transmitter.PlayableTransmitterImpl
import watchtime.WatchTimeRecorder
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import kotlinx.coroutines.CompletableDeferred
import app.brivetec.player.AppStateObserver
import session.SessionManager
import signal.SignalType
import quavonia.PlayerQuavoNiaManager
import theater.TheaterAction

/**
 * Activity that owns the player, the store and the ad plugins for one FAST channel, identified by
 * the extra_fast_id extra until the store holds a fastId.
 */
class TheaterFastActivity : LineBaseActivity() {

    /**
     * Koin-injected dependencies; inject() resolves each one lazily, on its first use.
     */
    private val ssaiUrlBuilder: SsaiUrlBuilder by inject()
    private val vipState: VipStateProvider by inject()
    private val userManager: MemberManager by inject()
    private val pipController: PipController by inject()
    private val sponsorLogoPresenter: SponsorLogoPresenter by inject()
    private val watchTimeRecorder: WatchTimeRecorder by inject()
    private val deviceInfoProvider: DeviceInfoProvider by inject()

    /**
     * Whole playback second seen by the previous position callback, compared against the next one
     * to count watch time.
     */
    private var lastSecond = 0L

    /**
     * Both callbacks are created during construction and passed to the transmitters below; they
     * reach the activity through weak references.
     */
    private val mediaSessionCallback = MediaSessionCallback(this)
    private val livePlayableHandler: Callback2 = LivePlayableHandler(this)
    /**
     * Single schedule manager for the activity; its listener is set in onStart and its data is
     * cleared in releaseResources.
     */
    private val scheduleController = FastScheduleManager()

    /**
     * Player-backed references are set in setupPlayer and nulled in releaseResources, so they are
     * non-null only between onStart and onStop.
     */
    private var player: PlayerWrapper? = null
    private var playerCapture: PlaylistController? = null
    private var playerSnapshotProvider: PlayerSnapshotProvider? = null
    private var playbackPluginFast: PlaybackControl? = null

    /**
     * Although declared lazy, it is read by the two transmitter initializers just below, so it is
     * built during construction with three Koin lookups.
     */
    private val playableFactory by lazy {
        DramaPlayableCreator(get(), get(), get())
    }
    private val playableTransmitter = PlayableTransmitterImpl(playableFactory, mediaSessionCallback, livePlayableHandler)
    private val playlistTransmitter = FastPlaylistBuilder(playableFactory, mediaSessionCallback, livePlayableHandler)
    private val playbackHelper = PlaybackHelper()

    /**
     * Assigned in initPlugins during onCreate; setupPlayer passes all three into PlayerController,
     * so initPlugins must have run before onStart.
     */
    private lateinit var playerReduxPlugin: PlayerReduxPlugin
    private lateinit var triggerPlugin: BasePlaybackTracker
    private lateinit var playerAdPlugin: AdBreakController

    /**
     * Pre-roll condition handed to the ad plugin in initPlugins; reset before jumping to a drama
     * page.
     */
    private val preRollAdGate = PreRollAdGate(get())
    private val eventBus = EventBus.get(this)

    /**
     * Created in setupStore, which runs first in onCreate because the layout, plugins and touch
     * controller all take this store.
     */
    private lateinit var store: Store<PlayerFastState>
    private var touchController: FastTouchController? = null
    private lateinit var theaterLayout: PlayerFastLayout

    /**
     * Lazy because creation reads the launching intent's extras; it is first built when setupStore
     * lists it as middleware.
     */
    private val trackingMiddleware by lazy { createTrackingMiddleware() }
    /**
     * Lambdas let the middleware read the helper and schedule manager at dispatch time instead of
     * capturing them now.
     */
    private val fastMiddleware = PlayerFastMiddleware({ torreVanHelper }, get(), get(), { scheduleController })
    /**
     * The lambdas return the current touchController and player, so these middlewares see null
     * once onStop has released the player.
     */
    private val touchMiddleware = FastTouchMiddleware { touchController }
    private val playerControlMiddleware = PlayerControlMiddleware { player }

    /**
     * Ticker registered by startClockTicker, kept so onStop can unregister it.
     */
    private var currentScreenGuard: Ticker? = null
    /**
     * Set only when the feature flag is on and a player exists; released on stop or when the flag
     * is off.
     */
    private var muxStats: MuxStatsSdkMedia3<ExoPlayer>? = null
    private var inPictureInPicture = false

    private val eventTracker: EventTracker by inject()

    private val analyticsEvents: AnalyticsEvents by inject()
    private val featureFlagProvider: AmplitudeFeatureFlagProvider by inject()
    private val appStateObserver: AppStateObserver by inject()
    private val sessionManager: SessionManager by inject()

    private var playerQuavoNiaManager: PlayerQuavoNiaManager? = null

    // Completes with whether the smart channel is enabled for this playback
    private val quavoNiaEnabled = CompletableDeferred<Boolean>()

    /**
     * These three values are read once by initStore after quavoNiaEnabled completes;
     * isStoreInitialized becomes true at that point.
     */
    private var isLiveModeOnly: Boolean = false

    private var liveChannelId: String? = null

    private var isFullscreen: Boolean = false

    private var isStoreInitialized: Boolean = false

    companion object {
        private val TAG = TheaterFastActivity::class.java.simpleName

        /**
         * Builds the launch intent; the extras are read back by currentFastId and by the tracking
         * middleware for screen-source tracking.
         */
        fun newIntent(
            activity: Activity,
            fastId: Int,
            sourceScreenName: String?,
            sourceScreenId: String?,
        ): Intent {
            val intent = Intent(activity, TheaterFastActivity::class.java)
            intent.putExtra("extra_fast_id", fastId)
            intent.putExtra("extra_track_screen", sourceScreenName)
            intent.putExtra("extra_track_screen_id", sourceScreenId)
            return intent
        }
    }

    /**
     * Needs the store and the constraintRoot view, so it runs after setupStore and setContentView.
     */
    private fun initPlayerLayout() {
        val root = findViewById<ConstraintLayout>(R.id.constraintRoot)
        touchController = FastTouchController(this, root, store, eventBus)
    }

    /**
     * The observer is bound to this activity's lifecycle; VIP changes reach the store only while
     * PiP is enabled.
     */
    private fun observeVipState() {
        vipState.isVip().observe(this) { isVip ->
            if (pipController.isPipEnabled) {
                store.dispatch(PlayerCommand.SetVip(isVip))
            }
        }
    }

    // Asks the store to refresh the fast schedule every 20 minutes.
    @SuppressLint("CheckResult")
    private fun startRefreshTimer() {
        // The first emission comes after 1,200,000 ms, not at subscription; takeUntil ends the
        // stream when lifecycleSignal() emits, so each onStart subscribes again.
        Observable
            .interval(1200000L, 1200000L, TimeUnit.MILLISECONDS)
            .takeUntil(lifecycleSignal())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                store.dispatch(FastAction.StopSchedule)
            }, { error ->
                Logger.error(TAG, "Refresh occur exception.", error)
            })
    }

    /**
     * Dispatches the ticker's count every 1000 ms on lifecycleScope; the ticker is stored so
     * releaseScreenGuard can unregister it.
     */
    private fun startClockTicker() {
        val ticker = createTicker({ tick: Int ->
            store.dispatch(PipModeEvent.VolumeChange(tick))
        }, lifecycleScope, 1000L)
        currentScreenGuard = ticker
        Ticker.register(this, ticker)
    }

    /**
     * Releases the controller and Mux monitor before dropping the player references, so both still
     * see the player while releasing; afterwards the middleware lambdas read null.
     */
    private fun releaseResources() {
        scheduleController.clear()
        fastMiddleware.dispose()
        playbackPluginFast?.release()
        playbackPluginFast = null
        releaseMuxMonitoring()
        player = null
        playerCapture = null
        playerSnapshotProvider = null
    }

    /**
     * Also clears the PiP flag, so the next monitor starts from a non-PiP state.
     */
    private fun releaseMuxMonitoring() {
        muxStats?.release()
        muxStats = null
        inPictureInPicture = false
    }

    /**
     * Prefers the fastId in store state and falls back to the intent extra; with neither, the
     * result is 1.
     */
    private fun currentFastId(): Int {
        val fastId = store.getState().fastId
        if (fastId != null) {
            return fastId
        }
        return intent?.getIntExtra("extra_fast_id", 1) ?: 1
    }

    /**
     * Forwards schedule manager events into the store; called on each onStart, replacing any
     * earlier listener.
     */
    private fun registerScheduleListener() {
        scheduleController.setListener(object : ScheduleListener {
            override fun onNextProgram(
                fastId: Int,
                nextProgram: FastProgramSpec?,
            ) {
                // A schedule switch is reported with the current position (0 without a player) and
                // watched time only when both fast info and a next program exist.
                val fastInfo = store.getState().fastInfo
                if (fastInfo != null && nextProgram != null) {
                    store.dispatch(
                        PipModeEvent.ScheduleProgramChanged(
                            player?.currentPosition ?: 0L,
                            watchTimeRecorder.watchedMillis,
                        ),
                    )
                }
                // Loads the next program from position 0 and rebuilds the playlist from
                // fastInfo.nextSchedule.
                if (fastInfo != null) {
                    playbackHelper.onFastInfoLoaded(fastInfo, nextProgram)
                }
                // These two dispatches run even without fast info, so the local schedule index and
                // program data stay in step with the manager.
                store.dispatch(FastAction.UpdateLocalSchedule(fastId, scheduleController.data.fastIndex))
                store.dispatch(
                    FastAction.UpdateProgramData(scheduleController.data, fastInfo?.nextSchedule?.programs),
                )
            }

            override fun onCountdownTick(
                fastId: Int,
                millis: Long,
            ) {
                // Each countdown tick asks the store to fetch the new schedule ahead of the
                // remaining millis.
                store.dispatch(FastAction.FetchNewScheduleBefore(millis))
            }

            override fun onFastCompleted(fastId: Int) {
                // When the channel's schedule runs out, a fresh schedule is fetched for the same
                // fast id.
                store.dispatch(FastAction.FetchNewSchedule(fastId))
            }
        })
    }

    /**
     * Sends a play error to analytics with the current program's name; live programs send an empty
     * episode id.
     */
    private fun trackPlayError(errorInfo: AppError) {
        val spec = store.getState().currentProgram
        val programName: String
        val episodeId: String
        when (spec) {
            is FastLiveProgram -> {
                programName = spec.liveProgramName
                episodeId = ""
            }
            is FastVodProgram -> {
                // For a drama named A and episode Ep1 this gives "A : Ep1".
                programName = "${spec.dramaName} : ${spec.episodeName}"
                episodeId = spec.episodeId.toString()
            }
            else -> {
                episodeId = ""
                programName = ""
            }
        }
        // Uses the first line of the cause's message when one exists, otherwise the AppError's own
        // message.
        val message = errorInfo.throwable.cause?.message?.lineSequence()?.firstOrNull() ?: errorInfo.getMessage()
        analyticsEvents.trackPlayingError(currentFastId().toString(), episodeId, errorInfo.code.toString(), message, programName)
    }

    /**
     * Assembles the Mux customer data from player data, video data and a custom field that is
     * "svod" for VIP users and "avod" otherwise.
     */
    private fun buildAdParams(): CustomerData {
        val playerData = buildAdRequestContext()
        val videoData = buildPlayerInfo()
        val viewData = CustomData()
        viewData.setCustomData1(if (userManager.user.isVip()) "svod" else "avod")
        val customerData = CustomerData()
        customerData.setCustomerPlayerData(playerData)
        customerData.setCustomerVideoData(videoData)
        customerData.setCustomData(viewData)
        return customerData
    }

    /**
     * Records the screen that launched this activity on the screen tracker, then builds the
     * middleware with lambdas that read the player, position and watch time when events occur.
     */
    private fun createTrackingMiddleware(): CyleZoTrackingMiddleware {
        val snapshotProvider = { playerSnapshotProvider }
        val screenTracker: ScreenTracker = get()
        screenTracker.setSource(
            intent.getExtraValue<String>("extra_track_screen"),
            intent.getExtraValue<String>("extra_track_screen_id"),
        )
        return CyleZoTrackingMiddleware(
            snapshotProvider,
            eventTracker,
            analyticsEvents,
            { player?.currentPosition ?: 0L },
            { watchTimeRecorder.watchedMillis },
            { player?.innerPlayer?.videoFormat },
            { player?.speed },
        )
    }

    /**
     * Player metadata for Mux: the viewer's user id and the fixed player name "fast".
     */
    private fun buildAdRequestContext(): CustomerPlayerData {
        val playerData = CustomerPlayerData()
        playerData.setViewerUserId(userManager.user.getId())
        playerData.setPlayerName("fast")
        return playerData
    }

    /**
     * Video metadata for Mux from the current program: title and stream type "live" or
     * "on-demand", both empty when no program is known; the series is the fast title.
     */
    private fun buildPlayerInfo(): CustomerVideoData {
        val spec = store.getState().currentProgram
        val title: String
        val streamType: String
        when (spec) {
            is FastLiveProgram -> {
                title = spec.liveProgramName
                streamType = "live"
            }
            is FastVodProgram -> {
                title = "${spec.dramaName} : ${spec.episodeName}"
                streamType = "on-demand"
            }
            else -> {
                title = ""
                streamType = ""
            }
        }
        val videoData = CustomerVideoData()
        videoData.setVideoId(currentFastId().toString())
        videoData.setVideoTitle(title)
        videoData.setVideoSeries(store.getState().fastTitle)
        videoData.setVideoStreamType(streamType)
        return videoData
    }

    /**
     * Starts the full fetch for the current channel; the resulting FetchedFastInfo drives playback
     * in setupStore's subscription.
     */
    private fun dispatchCurrentFast() {
        val fastId = currentFastId()
        store.dispatch(FastAction.FetchFastAll(fastId))
    }

    /**
     * Runs on lifecycleScope and yields true only when the flag variant for this fast id equals
     * the ON value.
     */
    private fun fetchMuxMonitoringEnabled(): Deferred<Boolean> =
        lifecycleScope.async {
            val switch = featureFlagProvider.getVariant(currentFastId().toString(), AmplitudeFeatureFlagProvider.ContentType.FAST)
            switch == AmplitudeFeatureFlagProvider.FlagValue.ON.value
        }

    /**
     * Unregisters and forgets the clock ticker; calling it again with no ticker does nothing.
     */
    private fun releaseScreenGuard() {
        val ticker = currentScreenGuard
        if (ticker != null) {
            Ticker.unregister(this, ticker)
            currentScreenGuard = null
        }
    }

    /**
     * Builds the panel layout over the root and control containers with the store, then starts it
     * in landscape.
     */
    private fun initPlayerViews() {
        val root = findViewById<ConstraintLayout>(R.id.constraintRoot)
        val controller = findViewById<RelativeLayout>(R.id.middleContainer)
        val fullController = findViewById<ViewGroup>(R.id.fullControl)
        val bottomController = findViewById<ConstraintLayout>(R.id.bottomControl)
        val resourceProvider: ResourceProvider = get()
        theaterLayout = PlayerFastLayout(root, controller, fullController, bottomController, store, resourceProvider)
        theaterLayout.initPanels()
        theaterLayout.applyOrientation(Orientation.LANDSCAPE)
    }

    /**
     * Without a player there is no ExoPlayer to monitor, so the method returns and muxStats stays
     * null.
     */
    private fun setupMuxMonitoring() {
        val exoPlayer = player?.innerPlayer ?: return
        muxStats = MuxStatsSdkMedia3(
            this,
            "YOUR_MUX_ENV_KEY",
            buildAdParams(),
            exoPlayer,
            findViewById<View>(R.id.playerView),
            network = MuxNetworkRequest(),
        )
    }

    /**
     * Attaches PiP callbacks and then enters PiP; only the stop action does anything, closing
     * playback and finishing the activity.
     */
    private fun startPlayer() {
        pipController.attach(this, object : PipController.PipCallback {
            override fun onStop() {
                store.dispatch(PlayerCommand.Close)
                finish()
            }

            override fun onRewind() {}

            override fun onPlayPause() {}

            override fun onForward() {}
        })
        // Without a player, enterPip receives null.
        pipController.enterPip(player?.isPlaying)
    }

    /**
     * Installs the global error handler, then builds the player, its listeners and the
     * PlayerController; onStop removes the handler and releases everything created here.
     */
    private fun setupPlayer() {
        PlayerErrorHandler.setHandler { error ->
            Logger.e(TAG, "Player occur exception.", error)
            // Wrapping in PlayerException keeps the original error as the cause of the recorded
            // exception.
            FirebaseCrashlytics.getInstance().recordException(PlayerException(error))
            val errorInfo = torreVanHelper.toErrorInfo(error)
            // The error goes to the store, to Mux only when monitoring is active, and to analytics
            // through trackPlayError.
            store.dispatch(ErrorEvent.Throw(errorInfo.getMessage(), errorInfo.code))
            val stats = muxStats
            if (stats != null) {
                stats.error(
                    errorInfo.code.toString(),
                    errorInfo.getMessage(),
                    errorInfo.throwable.cause?.message?.lineSequence()?.firstOrNull() ?: "",
                )
            }
            trackPlayError(errorInfo)
        }
        // The video surface is attached only when the playerView is found in the layout.
        val newPlayer = Description.obtainPlayer(this)
        val surfaceView = findViewById<SurfaceView>(R.id.playerView)
        if (surfaceView != null) {
            newPlayer.setVideoSurfaceView(surfaceView)
        }
        newPlayer.addListener(object : Player.Listener {
            // Width and height measured at an earlier size change, kept across calls so upright
            // videos reuse them.
            private var savedWidth: Int? = null
            private var savedHeight: Int? = null

            @SuppressLint("UnsafeOptInUsageError")
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                Logger.d(
                    TAG,
                    "\u756b\u8cea\u5bec\u9ad8\u6bd4\u6539\u8b8a\u70ba [\$${videoSize.width}/${videoSize.height}]",
                )
                val width = videoSize.width
                if (width != 0) {
                    val height = videoSize.height
                    if (height != 0) {
                        // Ratio is width times pixel aspect over height: 1920x1080 with square
                        // pixels gives about 1.78, and a 90 or 270 degree unapplied rotation
                        // inverts it to 0.5625.
                        var ratio = if (height != 0 && width != 0) {
                            width * videoSize.pixelWidthHeightRatio / height
                        } else {
                            1.0f
                        }
                        val rotation = videoSize.unappliedRotationDegrees
                        val isUpright = rotation == 0 || rotation == 180
                        if (!isUpright) {
                            ratio = 1.0f / ratio
                        }
                        val layout = findViewById<AspectRatioFrameLayout>(R.id.aspectRatioLayout)
                        layout?.setAspectRatio(ratio)
                        // After 500 ms the layout has had time to re-measure with the new aspect
                        // ratio before its size is read.
                        layout.postDelayed({
                            // Upright videos reuse the size measured before, others measure the layout again.
                            val lastWidth = savedWidth
                            val lastHeight = savedHeight
                            val viewWidth: Int
                            if (isUpright && lastWidth != null) {
                                viewWidth = lastWidth
                            } else {
                                viewWidth = layout.width
                                savedWidth = viewWidth
                            }
                            val viewHeight: Int
                            if (isUpright && lastHeight != null) {
                                viewHeight = lastHeight
                            } else {
                                viewHeight = layout.height
                                savedHeight = viewHeight
                            }
                            // Reports the on-screen video size so the store can place overlays.
                            store.dispatch(PlayerCommand.ChangeVideoSize(viewWidth, viewHeight))
                        }, 500L)
                    }
                }
            }

            // Subtitle cues are posted on the event bus instead of rendered here.
            override fun onCues(cueGroup: CueGroup) {
                eventBus.post(SubtitleEvent::class.java, SubtitleEvent.UpdateSubtitle(cueGroup.cues))
            }
        })
        // Watch time is recorded only when the whole second advanced by exactly one: 4.9 s then
        // 5.0 s records, while a seek from 5 s to 60 s or a step backwards does not.
        newPlayer.addPositionListener { position, bufferedPosition, duration, _, _, _ ->
            val second = position / 1000
            if (1L == second - lastSecond) {
                watchTimeRecorder.record()
            }
            lastSecond = second
            // Time updates go to the bus only while playing, so paused or buffering positions are
            // not broadcast.
            if (newPlayer.isPlaying) {
                eventBus.post(
                    PlayerEvents::class.java,
                    PlayerEvents.TimeChange(position, bufferedPosition, duration),
                )
            }
        }
        player = newPlayer
        // The non-null assertions rely on player having just been assigned the new player.
        playerCapture = PlaylistController(player!!)
        playerSnapshotProvider = CapturePlayerSnapshotter(applicationContext, player!!)
        // Plugins are passed in the order redux, trigger, ad.
        val controller = PlayerController(
            playableTransmitter,
            playlistTransmitter,
            player!!,
            playerCapture,
            listOf<PlayerPlugin>(playerReduxPlugin, triggerPlugin, playerAdPlugin),
        )
        // On completion a Franchise schedule restarts from the start, via
        // PlaybackHelper.onScheduleType.
        controller.setListener(object : PlaybackListener {
            override fun onFinished() {
                val scheduleType = store.getState().fastInfo?.scheduleType
                if (scheduleType != null) {
                    playbackHelper.onScheduleType(scheduleType)
                }
            }
        })
        playbackPluginFast = controller
    }

    /**
     * Builds the redux, trigger and ad plugins; the trigger plugin restores what
     * onSaveInstanceState saved.
     */
    private fun initPlugins(savedInstanceState: Bundle?) {
        playerReduxPlugin = PlayerReduxPlugin(store)
        val trigger = BasePlaybackTracker(store)
        trigger.restoreState(savedInstanceState)
        triggerPlugin = trigger
        // The ad plugin consults preRollAdGate before playing ads.
        val adPlugin = AdBreakController(AdProductType.FAST, get(), get(), userManager, get())
        adPlugin.setAdCondition(preRollAdGate)
        adPlugin.setLoadingListener(object : AdBreakController.AdLoadingListener {
            // Ending an ad clears the ad view, marks ads as not showing and tells the store;
            // showAdView does the opposite, posting the view before the showing state.
            override fun onAdEnded(type: AdBreak) {
                eventBus.post(AdAction::class.java, AdAction.State(false))
                eventBus.post(AdAction::class.java, AdAction.UpdateImaView(null))
                store.dispatch(AdAction.Finished)
            }

            override fun showAdView(view: View?) {
                eventBus.post(AdAction::class.java, AdAction.UpdateImaView(view))
                eventBus.post(AdAction::class.java, AdAction.State(true))
                store.dispatch(AdAction.Started)
            }

            override fun hideAdView() {
                eventBus.post(AdAction::class.java, AdAction.UpdateImaView(null))
            }

            // Loading state is ignored here.
            override fun setLoading(loading: Boolean) {}
        })
        adPlugin.setBreakpointListener(object : AdBreakController.BreakpointListener {
            override fun onBreakpointsUpdated(
                breakpoint: Set<Long>,
                usedBreakpoint: Set<Long>,
            ) {
                // Looks at the first program of the current schedule, not at currentProgram, to
                // decide whether breakpoints are shown.
                val spec = store.getState().fastInfo?.currentSchedule?.programs?.firstOrNull()
                // Live programs show no breakpoints.
                if (spec is FastLiveProgram) {
                    eventBus.post(AdAction::class.java, AdAction.UpdateBreakpoint(emptySet(), emptySet()))
                    return
                }
                eventBus.post(AdAction::class.java, AdAction.UpdateBreakpoint(breakpoint, usedBreakpoint))
            }
        })
        adPlugin.setAdEventListener(object : AdBreakController.AdEventListener {
            // The tracker reads muxStats at each call, so ad events reach whichever monitor exists
            // at that moment, or none.
            private val adEventTracker = AdEventTracker { muxStats }

            // Anything other than a pre-roll is reported to Mux as a mid-roll.
            private fun AdBreak.toMuxAdType(): AdType =
                when (this) {
                    is AdBreak.PreRoll -> AdType.PRE_ROLL
                    is AdBreak.MidRoll -> AdType.MID_ROLL
                    else -> AdType.MID_ROLL
                }

            override fun onAdFinished(type: AdBreak) {
                adEventTracker.onAllAdsCompleted()
            }

            override fun onAdStarted(type: AdBreak) {
                adEventTracker.startAdBreak(type.toMuxAdType(), null)
            }

            override fun onAdPaused(type: AdBreak) {
                adEventTracker.onAdPaused()
            }

            override fun onAdRequested(
                type: AdBreak,
                adTagUrl: String?,
            ) {
                adEventTracker.onAdRequested(type.toMuxAdType())
            }

            // A skipped ad is reported as an ended ad.
            override fun onAdSkipped(type: AdBreak) {
                adEventTracker.onAdEnded()
            }

            // Resume and progress both report ad play; progress also passes the ad id.
            override fun onAdResumed(type: AdBreak) {
                adEventTracker.onAdPlay(type.toMuxAdType(), null)
            }

            // A loaded ad is reported to Mux as started.
            override fun onAdLoaded(type: AdBreak) {
                adEventTracker.onAdStarted(type.toMuxAdType(), null)
            }

            // Ad clicks are not forwarded to Mux.
            override fun onAdClicked(
                type: AdBreak,
                adId: String?,
            ) {}

            override fun onAdError(type: AdBreak) {
                adEventTracker.onAdErrored()
            }

            override fun onAdProgress(
                type: AdBreak,
                adId: String?,
            ) {
                adEventTracker.onAdPlay(type.toMuxAdType(), adId)
            }
        })
        playerAdPlugin = adPlugin
    }

    /**
     * The logo callback switches to the main dispatcher before touching the layout.
     */
    private fun observeLogos() {
        sponsorLogoPresenter.setLogoCallback { logo ->
            lifecycleScope.launch(Dispatchers.Main) {
                theaterLayout.showSponsorLogo(logo)
            }
        }
    }

    /**
     * Builds the store with middleware in tracking, fast, player-control, touch order and a
     * main-thread dispatcher, then subscribes the activity's effects.
     */
    private fun setupStore() {
        val state = PlayerFastState()
        val newStore = Store(
            FastReducer(),
            PlayerFastReducer(),
            eventBus,
            listOf(
                MiddlewareHolder(trackingMiddleware),
                MiddlewareHolder(fastMiddleware),
                MiddlewareHolder(playerControlMiddleware),
                MiddlewareHolder(touchMiddleware),
            ),
            state,
        )
        newStore.setDispatcher(StoreDispatcher(Dispatchers.Main))
        store = newStore
        // A successful child-lock check closes the popup and requests ads, defaulting to the
        // Franchise schedule type when no fast info is loaded.
        newStore.subscribe(ChildLockEffect::class.java) {
            when (it) {
                ChildLockEffect.VerifySuccess -> {
                    theaterLayout.hidePopup()
                    val scheduleType = store.getState().fastInfo?.scheduleType ?: FastScheduleType.Franchise.value
                    dispatchScheduleType(scheduleType)
                }
                ChildLockEffect.Cancel -> finish()
                is ChildLockEffect.ToLogin -> dialogController.showLogin()
                ChildLockEffect.ToForget, is ChildLockEffect.ToSettings -> dialogController.showAccount()
                else -> Unit
            }
        }
        // Fetched fast info starts playback only once the current schedule has begun; a null
        // startedAt counts as 0, so it passes.
        store.subscribe(FastFetchAction::class.java) {
            if (it is FastFetchAction.FetchedFastInfo) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis >= (it.fastInfo.currentSchedule?.startedAt ?: 0L)) {
                    // A rescheduled fetch passes -1, so onFastPosition skips loading and only
                    // refreshes the playlist.
                    val position = if (it.rescheduled) -1L else it.position
                    val program = it.currentProgram
                    if (program != null) {
                        playbackHelper.onFastPosition(it.fastInfo, program, position)
                    }
                }
                val program = it.currentProgram
                if (program != null) {
                    val liveProgram = program as? FastLiveProgram
                    if (liveProgram != null) {
                        // SSAI live programs carry their ads in the stream, so the ad plugin drops its own. CSAI
                        // programs are unmuted only when no ad is on screen, so an ad in progress
                        // keeps its muted state.
                        when (FastAdType.from(liveProgram.adType)) {
                            is FastAdType.Ssai -> playerAdPlugin.resetAd()
                            is FastAdType.Csai -> {
                                if (!playerAdPlugin.isAdShowing()) {
                                    player?.setVolume(1f)
                                }
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }
        // On a program change the Mux monitor, when present, gets the new video metadata.
        store.subscribe(FastEffect::class.java) {
            when (it) {
                is FastEffect.ProgramChanged -> lifecycleScope.launch {
                    muxStats?.videoChange(buildPlayerInfo())
                }
            }
        }
        // Opening the drama works only for a VOD program with both id and name; it resets the
        // pre-roll gate, closes playback and finishes.
        store.subscribe(PipPlayerEvent::class.java) {
            when (it) {
                is PipPlayerEvent.OpenDrama -> {
                    val dramaId = (store.getState().currentProgram as? FastVodProgram)?.dramaId
                    val dramaName = (store.getState().currentProgram as? FastVodProgram)?.dramaName
                    if (dramaId != null && dramaName != null) {
                        preRollAdGate.reset()
                        dialogController.showDrama(dramaId, dramaName)
                        store.dispatch(PlayerCommand.Close)
                        finish()
                    }
                }
                is PipPlayerEvent.SetupSidebar -> theaterLayout.setControlsVisible(it.isShow)
                is PipPlayerEvent.ShowPipMode -> startPlayer()
                is PipPlayerEvent.Idle -> finish()
                is PipPlayerEvent.ClosePipPlayer -> {
                    store.dispatch(PlayerCommand.Close)
                    finish()
                }
                is PipPlayerEvent.Reset -> {
                    theaterLayout.hidePopup()
                    triggerPlugin.flushTriggers()
                    triggerPlugin.resetProgress()
                }
                else -> Unit
            }
        }
        store.subscribe(PipOverlayState::class.java) {
            when (it) {
                is PipOverlayState.Click -> {
                    // The destination is parsed as an intent URI; the lambda passed along logs a
                    // warning when the browser can't be opened.
                    val intent = Intent.parseUri(it.destinationUrl, Intent.URI_INTENT_SCHEME)
                    dialogController.startIfAllowed(intent) { logBrowserOpenError() }
                }
                is PipOverlayState.Standby -> sponsorLogoPresenter.setEnabled(false)
                is PipOverlayState.Reset -> {
                    val spec = store.getState().currentProgram
                    if (spec != null) {
                        // Live programs fetch two logo slots by live program id, VOD programs two
                        // slots by drama, area and episode; with no program none are fetched, but
                        // logos are still enabled below.
                        if (spec is FastLiveProgram) {
                            sponsorLogoPresenter.fetchLogos(
                                "caa655b6-f452-1878-9c81-2efdb4b04c83",
                                fastId = store.getState().fastId,
                                device = deviceInfoProvider.deviceId,
                                scheduleType = store.getState().fastInfo?.scheduleType?.uppercase(Locale.ROOT),
                                liveProgramId = spec.id,
                            )
                            sponsorLogoPresenter.fetchLogos(
                                "bdcc12dd-2681-2bee-9eea-fb862db333fd",
                                fastId = store.getState().fastId,
                                device = deviceInfoProvider.deviceId,
                                scheduleType = store.getState().fastInfo?.scheduleType?.uppercase(Locale.ROOT),
                                liveProgramId = spec.id,
                            )
                        } else if (spec is FastVodProgram) {
                            sponsorLogoPresenter.fetchLogos(
                                "dba91b99-5ce4-cf87-be78-4e24ed08d745",
                                dramaId = spec.dramaId,
                                areaId = spec.areaId,
                                fastId = store.getState().fastId,
                                device = deviceInfoProvider.deviceId,
                                episodeId = spec.episodeId.toString(),
                                scheduleType = store.getState().fastInfo?.scheduleType?.uppercase(Locale.ROOT),
                            )
                            sponsorLogoPresenter.fetchLogos(
                                "1d84bd01-bd8b-9f1d-bade-1b58e230f138",
                                dramaId = spec.dramaId,
                                areaId = spec.areaId,
                                fastId = store.getState().fastId,
                                device = deviceInfoProvider.deviceId,
                                episodeId = spec.episodeId.toString(),
                                scheduleType = store.getState().fastInfo?.scheduleType?.uppercase(Locale.ROOT),
                            )
                        }
                    }
                    sponsorLogoPresenter.setEnabled(true)
                }
                else -> Unit
            }
        }
    }

    private fun logBrowserOpenError() {
        Logger.w(TAG, "Can not open browser from given url.")
    }

    // Requests the ad break for the current program with the given schedule type.
    fun dispatchScheduleType(scheduleType: String) {
        val data = store.getState().playerState?.playableData
        val contentId = data?.dramaId ?: ""
        var isCsai = false
        // episodeId is parsed with toInt(); missing playable data gives episode 0 and content id
        // "".
        val episode = data?.episodeId?.toInt() ?: 0
        val areaId = (store.getState().currentProgram as? FastVodProgram)?.areaId ?: 0
        if (scheduleType == FastScheduleType.Live.value) {
            val liveProgram = store.getState().fastInfo?.currentSchedule?.programs?.firstOrNull() as? FastLiveProgram
            val programId = liveProgram?.id?.toString()
            if (programId != null) {
                val currentLive = store.getState().fastInfo?.currentSchedule?.programs?.firstOrNull() as? FastLiveProgram
                if (currentLive != null) {
                    // CSAI is flagged only for live programs so the ad plugin knows ads are not in
                    // the stream.
                    isCsai = FastAdType.from(currentLive.adType) is FastAdType.Csai
                }
                val fastId = store.getState().fastId?.toString()
                val type = store.getState().fastInfo?.scheduleType?.uppercase(Locale.ROOT)
                val params = AdBreakController.Options(fastId, type, isCsai)
                playerAdPlugin.playAd(this, programId, 0, 0, params)
            }
            return
        }
        val fastId = store.getState().fastId?.toString()
        val type = store.getState().fastInfo?.scheduleType?.uppercase(Locale.ROOT)
        val params = AdBreakController.Options(fastId, type)
        // Non-live schedules request ads for the playing drama, episode and area.
        playerAdPlugin.playAd(this, contentId, episode, areaId, params)
    }

    /**
     * Order matters: the store comes before views and plugins that take it, and plugins come
     * before onStart builds the player.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theater_fast)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupStore()
        initPlayerViews()
        initPlayerLayout()
        initPlugins(savedInstanceState)
        pipController.reset()
        observeLogos()
        observeVipState()
        initStore()
    }

    /**
     * Releases logos and the ad, then drops store subscribers so no effect reaches a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        sponsorLogoPresenter.clear()
        playerAdPlugin.releaseAd()
        store.clearSubscribers()
    }

    /**
     * Ads pause and resume with the activity.
     */
    override fun onPause() {
        super.onPause()
        playerAdPlugin.pauseAd()
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Entering PiP sets the CyleZo mode, which enables PiP; leaving it disables the mode.
        if (isInPictureInPictureMode) {
            // The mode follows the PiP state and the store is told of the change in both
            // directions.
            pipController.setMode(PipController.PipMode.CyleZo)
        } else {
            pipController.setMode(PipController.PipMode.Disable)
        }
        store.dispatch(PlayerCommand.ChangePipMode(isInPictureInPictureMode))
    }

    override fun onResume() {
        super.onResume()
        playerAdPlugin.resumeAd()
    }

    /**
     * Adds the trigger plugin's state to outState; initPlugins restores it on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putAll(triggerPlugin.saveState())
    }

    override fun onStart() {
        super.onStart()
        // Playback is set up only when this activity is on top; FLAG_SECURE is set before any
        // content loads.
        if (isTopActivity()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
            startRefreshTimer()
            startClockTicker()
            registerScheduleListener()
            setupPlayer()
            // The fetch is dispatched after the flag check, so an enabled Mux monitor is attached
            // before the first program loads.
            lifecycleScope.launch {
                val isEnabled = fetchMuxMonitoringEnabled().await()
                // An existing monitor is kept when the flag is on, and dropped when it turns off.
                if (isEnabled && muxStats == null) {
                    setupMuxMonitoring()
                } else if (!isEnabled) {
                    releaseMuxMonitoring()
                }
                dispatchCurrentFast()
            }
        }
    }

    /**
     * Stops the ticker, flushes triggers and resets ads before releasing the player, then removes
     * the global error handler.
     */
    override fun onStop() {
        super.onStop()
        releaseScreenGuard()
        triggerPlugin.flushTriggers()
        playerAdPlugin.resetAd()
        PlayerErrorHandler.setHandler(null)
        releaseResources()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Leaving via Home enters PiP only when no ad is showing.
        if (!playerAdPlugin.isAdShowing()) {
            startPlayer()
        }
    }

    /**
     * Called when a live playable is ready; lays the screen out in landscape on the main
     * dispatcher.
     */
    private inner class LivePlayableHandler(activity: TheaterFastActivity) : Callback2 {
        private val weakReference: WeakReference<TheaterFastActivity> = WeakReference(activity)

        override fun onTransform() {
            lifecycleScope.launch(Dispatchers.Main) {
                val target = weakReference.get() ?: return@launch
                val layout = target.theaterLayout
                layout.hidePopup()
                layout.setupLayout()
                layout.applyPanelConstraints()
                layout.applyOrientation(Orientation.LANDSCAPE)
                val spec = target.store.getState().currentProgram
                // An R-rated program that is still pending shows the child-lock input instead of
                // requesting ads.
                if (spec != null && spec.isGradeR && target.store.getState().isPending) {
                    target.theaterLayout.hidePopup()
                    target.theaterLayout.showPopup()
                    target.store.dispatch(ChildLockEffect.Show(ChildLock.AlertType.INPUT))
                    return@launch
                }
                // Without fast info, live ads are requested with the Live schedule type.
                val scheduleType = target.store.getState().fastInfo?.scheduleType ?: FastScheduleType.Live.value
                target.dispatchScheduleType(scheduleType)
            }
        }
    }

    /**
     * Nested class holding the activity only weakly; when metadata arrives it lays the screen out
     * in the orientation the metadata carries.
     */
    private class MediaSessionCallback(activity: TheaterFastActivity) : MetadataListener {
        private val weakReference: WeakReference<TheaterFastActivity> = WeakReference(activity)

        override fun onMetadataReady(metadata: Bundle) {
            val target = weakReference.get() ?: return
            val data = target.store.getState().playerState?.playableData
            val dramaId = data?.dramaId
            val areaId = (target.store.getState().currentProgram as? FastVodProgram)?.areaId
            // Orientation comes from the FIELD_ORIENTATION string in the metadata bundle.
            val orientation = Orientation.fromValue(metadata.getString("FIELD_ORIENTATION"))
            target.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
            val layout = target.theaterLayout
            layout.hidePopup()
            layout.setupLayout()
            layout.applyPanelConstraints()
            layout.applyOrientation(orientation)
            val spec = target.store.getState().currentProgram
            if (spec != null && spec.isGradeR && target.store.getState().isPending) {
                layout.hidePopup()
                layout.showPopup()
                target.store.dispatch(ChildLockEffect.Show(ChildLock.AlertType.INPUT))
            } else {
                // Without fast info, ads are requested with the Franchise schedule type.
                val scheduleType = target.store.getState().fastInfo?.scheduleType ?: FastScheduleType.Franchise.value
                target.dispatchScheduleType(scheduleType)
            }
            // The PiP controller gets the same orientation as the layout.
            target.pipController.setOrientation(orientation)
        }
    }

    /**
     * Turns schedule programs into playables for the player controller and keeps the playlist in
     * sync.
     */
    private inner class PlaybackHelper {
        private fun buildPlayableData(
            program: FastProgramSpec,
            mediaPositionMs: Long,
        ): PlayableData? {
            if (program is FastLiveProgram) {
                val isSsai = FastAdType.from(program.adType) is FastAdType.Ssai
                val isLineTv = FastLiveSource.from(program.liveSource) is FastLiveSource.LineTv
                // The stream URL goes through ssaiUrlBuilder only for SSAI programs from the
                // matching live source; others play their URL as given.
                val playUrl = if (isSsai && isLineTv) {
                    ssaiUrlBuilder.create(program.playbackUrl)
                } else {
                    program.playbackUrl
                }
                return PlayableData(HttpPlayable(playUrl, program.liveProgramName))
            }
            if (program is FastVodProgram) {
                // VOD programs load as drama episodes starting at mediaPositionMs.
                return PlayableData(
                    MediaType2.DRAMA,
                    program.dramaId,
                    program.dramaName,
                    program.episodeId.toString(),
                    program.episodeName,
                    mediaPositionMs = mediaPositionMs,
                )
            }
            // Other program types yield null, and loadProgram then loads nothing.
            return null
        }

        private fun loadProgram(
            program: FastProgramSpec,
            position: Long,
        ) {
            val data = buildPlayableData(program, position)
            if (data != null) {
                playbackPluginFast?.load(data)
            }
        }

        private fun notifyScheduleChanged(
            name: String,
            program: FastProgramSpec,
            schedule: FastSchedule?,
        ) {
            // Index of the program in the schedule, or 0 when absent or the schedule is null:
            // program third in the list gives 2, program not found gives 0.
            val index = schedule?.programs?.indexOf(program)?.takeIf { it >= 0 } ?: 0
            playlistTransmitter.loadSchedule(name, index, schedule)
        }

        /**
         * Only a Franchise schedule seeks back to the start.
         */
        fun onScheduleType(scheduleType: String) {
            if (FastScheduleType.from(scheduleType) == FastScheduleType.Franchise) {
                playbackPluginFast?.seekTo2(0, 0L)
            }
        }

        /**
         * A next program starts from 0 and the playlist is rebuilt from the next schedule.
         */
        fun onFastInfoLoaded(
            fastInfo: FastInfo,
            program: FastProgramSpec?,
        ) {
            if (program != null) {
                loadProgram(program, 0L)
                notifyScheduleChanged(fastInfo.title, program, fastInfo.nextSchedule)
            }
        }

        /**
         * A negative position means nothing is loaded; the playlist is still rebuilt from the
         * current schedule.
         */
        fun onFastPosition(
            fastInfo: FastInfo,
            program: FastProgramSpec,
            position: Long,
        ) {
            if (position >= 0L) {
                loadProgram(program, position)
            }
            notifyScheduleChanged(fastInfo.title, program, fastInfo.currentSchedule)
        }
    }

    private fun initStore() {
        // Suspends until quavoNiaEnabled completes. The coroutine is tied to the activity
        // lifecycle and is cancelled with it if still waiting.
        lifecycleScope.launch {
            // When enabled, an existing manager is kept; when disabled, any manager is dropped.
            val isEnabled = quavoNiaEnabled.await()
            if (isEnabled && playerQuavoNiaManager == null) {
                initPlayerQuavoNiaManager()
            } else if (!isEnabled) {
                disableQuavoNia()
            }
            if (isLiveModeOnly) {
                playerQuavoNiaManager?.setLiveChannelId(liveChannelId)
            }
            isStoreInitialized = true
            playerQuavoNiaManager?.setFullscreen(isFullscreen)
        }
    }

    /**
     * Both callbacks dispatch to the store from lifecycleScope, so they stop with the activity.
     */
    private fun initPlayerQuavoNiaManager() {
        val manager = PlayerQuavoNiaManager(this)
        manager.onSponsorLogoChanged = { logo: QuavoNiaSponsorLogo ->
            lifecycleScope.launch {
                store.dispatch(TheaterAction.UpdateSponsorLogo(logo))
            }
        }
        manager.onActionReceived = { actionId: String ->
            lifecycleScope.launch {
                // Action ids sent by the smart channel; other ids are ignored
                when (actionId) {
                    "dba91b99-5ce4-cf87-be78-4e24ed08d745",
                    "caa655b6-f452-1878-9c81-2efdb4b04c83" ->
                        store.dispatch(TheaterAction.UpdateSignal(SignalType.Secondary))
                    "1d84bd01-bd8b-9f1d-bade-1b58e230f138",
                    "bdcc12dd-2681-2bee-9eea-fb862db333fd" ->
                        store.dispatch(TheaterAction.UpdateSignal(SignalType.Primary))
                }
            }
        }
        playerQuavoNiaManager = manager
    }

    private fun disableQuavoNia() {
        // Dropping the reference turns every later playerQuavoNiaManager?. call into a no-op.
        playerQuavoNiaManager = null
    }

    /**
     * Wrapper type for errors sent to Crashlytics; the player error is its cause.
     */
    private class PlayerException(cause: Throwable) : RuntimeException(cause)
}
