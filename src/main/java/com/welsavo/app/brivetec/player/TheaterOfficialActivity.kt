package com.welsavo.app.brivetec.player

import android.content.Context
import android.content.res.Configuration
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ScaleGestureDetector
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import ads.ui.AdViewController
import ad.controller.AdBreak
import ad.controller.AdController
import ad.controller.AdProductType
import android.view.View
import com.mux.stats.sdk.muxstats.MuxDataSdk
import app.brivetec.player.CastConnectionChecker
import app.brivetec.player.PipController
import app.brivetec.player.QuavoNiaAds
import app.brivetec.player.SponsorLogoPresenter
import app.brivetec.player.ZentaRelController
import app.bralenix.BraleNixEvent
import app.cast.CastConnector
import app.cast.CastPlayableLoader
import app.countdown.CountdownPresenter
import app.drama3.DramaDetail2
import app.drama4.toDramaEntityFromDramaInfo
import app.platform.DeviceInfoProvider
import app.player.ad.AdBreakController
import app.player.event2.AuthAction
import app.player.event2.DeviceLimitState
import app.player.quavonia.QuavoNiaPreRollComponent
import app.player.skip.EffectDradeLixAction
import app.player.skip.WatchProgressTrigger
import app.playerheader.ControlAction
import app.sync.WatchRecordRepository
import app.torrevan.TorreVanRepository
import app.ui.zentarel.ActionEvent
import app.ui.zentarel.ZentaRelController as ZentaRelViewController
import app.widget.AppDialogs
import childlock.ChildLockPresenter
import com.welsavo.app.brivetec.entity.account.ChildLock
import com.welsavo.app.brivetec.entity.torrevan.TorreVanStatus
import com.welsavo.app.brivetec.entity.zentarel.ZentaRelDevice
import download2.DownloadQueue
import drm.DrmKeySource
import mission.sticker.MissionCompleteAction
import offline.OfflineRepository
import org.koin.core.qualifier.named
import player.media.OfflineMediaSource
import upsell.UpsellController
import upsell.UpsellEvent
import upsell.UpsellType
import useragent2.UserAgentProvider
import app.banner2.BannerController
import app.banner2.ViewEvent
import app.bralenix.BraleNixPresenter
import app.brivetec.player.MemberManager
import app.drama4.DramaRepository
import app.event.EventTracker
import app.eventbus2.EventBus
import app.ext.addTo
import app.layout.FooterContainer
import app.logging.Logger
import app.navigation.Navigator
import app.player.PlayerEventTracker
import app.player.event2.PlayerState2
import app.player.event2.PlayerStateCenter
import app.player.event2.PlayerUiEvent
import app.player.events.PlayerEvents
import app.player.footer.PlaybackControlsPresenter
import app.player.footer.PlaybackState
import app.player.overlay.PlayerOverlayController as AppPlayerOverlayController
import app.player.skip.EndingCreditsTracker
import app.player.skip.IntroSkipTracker
import app.player.speed.PlaybackSpeedOptions
import app.player.speed2.PlayerSpeedPresenter
import app.player.speed2.SpeedEvent
import app.player.state.PlayerStateParameter
import app.player.state2.AcceptAllPredicate
import app.player.state2.PlaybackStatePredicate
import app.player.state2.StatePredicate
import app.player2.CapturePlayerSnapshotter
import app.player2.PlayerWrapper
import app.playerheader.ControlsPresenter
import app.quavonia.sponsor.SponsorLogoController
import app.settings.SubtitleSetting
import app.snackbar2.SnackbarQueueManager
import app.snackbar3.SnackbarAction
import app.snackbar3.SnackbarPresenter
import app.torlavia.TorlaviaState
import app.trigger.CompositeTrigger
import app.trigger.TriggerManager
import app.tutorial.TutorialEvent
import app.tutorial.TutorialPresenter
import app.ui.binding.VideoPlayerBinding
import app.ui.container.ViewContainerPresenter
import app.ui.playeroverlay.PlayerOverlayController as ForwardRewindController
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import dradelix.IntervalTrigger
import dradelix.SkipPrologueTrigger
import dradelix.TorreVanTrigger
import dradelix.ValidViewTrigger
import dradelix.TorlaviaSkipTrigger
import episode.EpisodeUtils
import episode.ui.EpisodeController
import episode.ui.EpisodeOption
import episode.ui.EpisodeState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.CompositeDisposable as ComponentDisposables
import media.Playable
import media.UriSource
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import overlay.BannerController as RecommendBannerController
import overlay2.OverlayController
import playable.DramaPlayableCreator
import player.Description
import player.lock.PlayerLockEvent
import player.lock.PlayerLockPresenter
import player.overlay.OverlayState
import player.overlay.PlayerOverlayController
import player.torlavia.TorlaviaController
import selbenix.AdImaDescription
import selbenix.ResolutionController
import selbenix.ResolutionEvent
import selbenix.ResolutionItem
import subtitle.SubtitleController
import subtitle.settings.SubtitleSettingsAction
import subtitle.settings.SubtitleSettingsController

/**
 * Plays the episodes of one drama, starting from the given episode where the watch record left off.
 */
class TheaterOfficialActivity : LineBaseActivity() {
    companion object {
        private const val TAG = "TheaterOfficialActivity"
        private const val EXTRA_DRAMA_ID = "extra_drama_id"
        private const val EXTRA_EPISODE_ID = "extra_episode_id"
        private const val EXTRA_SOURCE_SCREEN_NAME = "extra_source_screen_name"
        private const val EXTRA_SOURCE_SCREEN_ID = "extra_source_screen_id"
        private const val EXTRA_NEED_CHECK_CHILD_LOCK = "extra_need_check_child_lock"
        private const val EXTRA_PLAYBACK_COMPLETION_ACTION = "extra_playback_completion_action"
        private const val EXTRA_DRAMA_NAME = "extra_drama_name"
        private const val EXTRA_IS_LAST_EPISODE = "extra_is_last_episode"
        private const val PIP_STEP_MILLIS = 10_000L

        fun newIntent(
            context: Context,
            dramaId: String,
            episodeId: Int,
            sourceScreenName: String?,
            sourceScreenId: String?,
            needCheckChildLock: Boolean?,
            playbackCompletionAction: PlaybackCompletionAction
        ): Intent {
            val intent = Intent(context, TheaterOfficialActivity::class.java)
            intent.putExtra(EXTRA_DRAMA_ID, dramaId)
            intent.putExtra(EXTRA_EPISODE_ID, episodeId)
            intent.putExtra(EXTRA_SOURCE_SCREEN_NAME, sourceScreenName)
            intent.putExtra(EXTRA_SOURCE_SCREEN_ID, sourceScreenId)
            intent.putExtra(EXTRA_NEED_CHECK_CHILD_LOCK, needCheckChildLock)
            intent.putExtra(EXTRA_PLAYBACK_COMPLETION_ACTION, playbackCompletionAction)
            return intent
        }
    }

    val eventBus = EventBus.get(this)

    val binding: VideoPlayerBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingInflaterProvider(this).invoke()
    }

    private val dramaId: String by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra(EXTRA_DRAMA_ID).orEmpty()
    }

    @Suppress("DEPRECATION")
    private val playbackCompletionAction: PlaybackCompletionAction by lazy(LazyThreadSafetyMode.NONE) {
        intent.getSerializableExtra(EXTRA_PLAYBACK_COMPLETION_ACTION) as PlaybackCompletionAction
    }

    private val navigator: Navigator by inject { parametersOf(this) }

    private val dramaRepo: DramaRepository by lazy(LazyThreadSafetyMode.NONE, DramaRepositoryScopeGetter(this, null, null))

    internal var player: PlayerWrapper? = null
        private set

    /**
     * The episode playing; the view model's traces take it as the episode id.
     */
    var adBreakPosition: Int = 0
        private set

    // The view model reads the player through this lambda, so it sees the current one.
    val viewModel: TheaterOfficialViewModel by lazy(LazyThreadSafetyMode.NONE) {
        TheaterOfficialViewModelProvider(this, null, null) {
            parametersOf(dramaId, { player }, navigator)
        }.invoke() as TheaterOfficialViewModel
    }

    private val disposables = CompositeDisposable()

    private val memberManager: MemberManager by lazy(LazyThreadSafetyMode.NONE, MemberManagerScopeGetter(this, null, null))

    /**
     * What the control components show and the bus changes: visibility, lock, panels, speed,
     * resolution and subtitle settings.
     */
    private val playerStateParameter = PlayerStateParameter()

    /**
     * Which touch states reach the bus: all of them, or while locked only the controller's.
     */
    private var statePredicate: StatePredicate = AcceptAllPredicate()

    private val controls = PlayerControlsBridge(this, eventBus, playerStateParameter, { player }) { statePredicate.accepts(it) }

    private val componentDisposables = ComponentDisposables()

    internal val zoomState by lazy(LazyThreadSafetyMode.NONE) { ZoomState(binding.videoFrame) }

    private val snackbarQueue by lazy(LazyThreadSafetyMode.NONE) {
        SnackbarQueueManager(this).apply { displayer = SnackbarEventListener(this@TheaterOfficialActivity) }
    }

    private val eventTracker: PlayerEventTracker by lazy(LazyThreadSafetyMode.NONE) {
        val tracker: EventTracker by inject()
        PlayerEventTracker(dramaId, { adBreakPosition }, { player?.let { CapturePlayerSnapshotter(this, it) } }, tracker)
    }

    private val playableCreator by lazy(LazyThreadSafetyMode.NONE) {
        DramaPlayableCreator(get(), get(), get())
    }

    // The intro and ending windows of the episode playing, from its playback info.
    private val skipPrologueTrigger = SkipPrologueTrigger()
    private val torlaviaSkipTrigger = TorlaviaSkipTrigger { null }
    private var triggerManager: TriggerManager? = null

    internal var playable: Playable? = null
        private set
    private var playbackPosition = 0L
    private var isEpisodePlaying = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        adBreakPosition = intent.getIntExtra(EXTRA_EPISODE_ID, 0)
        createComponents()
        observeViewModel()
        joinSideJobs()

        // Once the drama is loaded, the episode starts where its watch record left off.
        viewModel.dramaTriple.observe(this) { triple ->
            if (triple != null && playable == null) {
                checkChildLock { startEpisode(adBreakPosition) }
            }
        }
        viewModel.dramaError.observe(this) { throwable ->
            Logger.error(TAG, "The drama can not be played.", throwable)
            finish()
        }
        viewModel.fetchDrama(dramaId, adBreakPosition)
    }

    override fun onStart() {
        super.onStart()
        initPlayer()
        playable?.let {
            player?.loadAtPosition(it, playbackPosition)
            playAds()
        }
        traceAppState(true)
    }

    override fun onStop() {
        super.onStop()
        // Leaving while an episode plays ends its playing time; it resumes from here on return.
        val position = player?.currentPosition ?: 0L
        if (isEpisodePlaying) {
            isEpisodePlaying = false
            viewModel.traceVideoPlayingStopped("leave", adBreakPosition, player?.videoFormat, player?.speed?.toString() ?: "", position)
        }
        playbackPosition = position
        // The effective-play summary is told before the player goes.
        triggerManager?.notifyWindow()
        adPlugin.detach()
        traceAppState(false)
        player?.release()
        player = null
    }

    override fun finish() {
        // The caller reads which drama was left and whether it was at its last episode; there is
        // nothing to give before the episodes are loaded.
        viewModel.dramaEpisodesTriple.value?.let { (episodes, _, dramaName) ->
            val data = Intent()
            data.putExtra(EXTRA_DRAMA_ID, dramaId)
            data.putExtra(EXTRA_DRAMA_NAME, dramaName)
            data.putExtra(EXTRA_IS_LAST_EPISODE, EpisodeUtils.isLastEpisode(adBreakPosition, episodes))
            setResult(RESULT_OK, data)
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        componentDisposables.dispose()
        controls.disposables.dispose()
        releaseSideJobs()
    }

    private fun initPlayer() {
        val player = Description.obtainPlayer(this)
        player.attachSurfaceView(binding.surfaceView)
        controls.attachPlayer(player)
        player.addListener(object : Player.Listener {
            override fun onTracksChanged(tracks: Tracks) {
                postSubtitleLanguages()
            }
        })
        triggerManager = TriggerManager(player).apply {
            addTrigger(CompositeTrigger(skipPrologueTrigger, IntroSkipTracker(eventBus, { playerStateParameter }, { viewModel.dramaTriple.value?.third }, { adBreakPosition })))
            addTrigger(
                CompositeTrigger(
                    torlaviaSkipTrigger,
                    EndingCreditsTracker(eventBus, { this@TheaterOfficialActivity }, { viewModel.dramaTriple.value?.third }, { adBreakPosition }, ::nextEpisode) { playerStateParameter }
                )
            )
            addWatchTriggers(this)
        }
        player.addCallback(adPlugin)
        adPlugin.attach(player, null, triggerManager)
        player.addCallback(object : PlayerWrapper.PlaybackCallback {
            override fun onReady(playable: Playable) {
                if (!isVip()) quavoNiaAds.onPlayerReady()
                if (!isEpisodePlaying) {
                    isEpisodePlaying = true
                    viewModel.traceVideoPlayingStarted(adBreakPosition, player.currentPosition)
                }
            }

            override fun onEnded(playable: Playable) {
                isEpisodePlaying = false
                viewModel.traceVideoPlayingStopped("complete", adBreakPosition, player.videoFormat, player.speed.toString(), player.currentPosition)
                onEpisodeEnded()
            }

            override fun onFirstPlaybackState(playable: Playable) {}

            override fun onLoadStarted(playable: Playable) {}

            override fun onReasonChanged(playable: Playable, timelineType: Int) {}

            override fun onBuffering(playable: Playable) {}
        })
        this.player = player
    }

    private fun onEpisodeEnded() {
        when (playbackCompletionAction) {
            PlaybackCompletionAction.ReplayCurrent -> playable?.let { player?.loadAtPosition(it, 0L) }
            PlaybackCompletionAction.AutoPlayNext -> {
                // After the last episode the screen stays.
                val episodes = viewModel.dramaEpisodesTriple.value?.first ?: return
                if (!EpisodeUtils.isLastEpisode(adBreakPosition, episodes)) {
                    val next = EpisodeUtils.findNextEpisode(adBreakPosition, episodes) ?: return
                    viewModel.traceAutoNextEpisodeEvent(dramaId, next.episodeId)
                    loadEpisode(next.episodeId, 0L)
                }
            }
        }
    }

    private fun startEpisode(episodeId: Int) {
        viewModel.fetchLocalPositionMillis(
            dramaId,
            episodeId,
            adBreakPosition,
            player?.currentPosition ?: 0L,
            playbackCompletionAction
        ) { startEpisodeId, positionMillis ->
            castOrLoad(startEpisodeId, positionMillis)
        }
    }

    private fun loadEpisode(episodeId: Int, positionMillis: Long) {
        adBreakPosition = episodeId
        eventTracker.selectEpisode(episodeId)
        torlaviaSkipTrigger.reset()
        postEpisodes()
        onEpisodeLoading(episodeId)
        offlineEpisode(episodeId)?.let { offline ->
            playOffline(offline, positionMillis)
            return
        }
        disposables.add(
            dramaRepo.getEpisodePlayUrl(dramaId, episodeId, true, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ episode ->
                    // A device over the limit plays nothing until its place is asked for again.
                    if (zentaRel.capacityFlag.maxCapacityReached) return@subscribe
                    val url = episode.partInfo.sourceInfo?.dash?.url ?: return@subscribe
                    val source = UriSource(this, Uri.parse(url))
                    playable = source
                    playbackPosition = positionMillis
                    player?.loadAtPosition(source, positionMillis)
                    playAds()
                }, { throwable ->
                    Logger.error(TAG, "Fetch the episode's play url occur exception.", throwable)
                })
        )
    }

    private fun isVip() = memberManager.user.isVip()

    private fun postState(state: PlayerState2) = eventBus.post(PlayerState2::class.java, state)

    private fun postUi(event: PlayerUiEvent) = eventBus.post(PlayerUiEvent::class.java, event)

    /**
     * The episode player's control components on its binding: the controls in controlsFrame, the
     * subtitles in subtitleLayout, the sponsor logos in overlayFrame; their events go to the view
     * model and the player. VIP members get no pause-ad, banner or recommend components.
     */
    private fun createComponents() {
        val container = binding.controlsFrame
        val disposables = componentDisposables
        val stateCenter = PlayerStateCenter(eventBus, playerStateParameter)
        playerStateParameter.speedList = PlaybackSpeedOptions.createSpeedOptions(this).toMutableList()

        OverlayController(container, eventBus, disposables)
        SubtitleController(binding.subtitleLayout, eventBus, disposables)
        SponsorLogoController(binding.overlayFrame, eventBus, disposables)
        AppPlayerOverlayController(container, eventBus, disposables)
        ForwardRewindController(container, eventBus, disposables)
        val middle = BannerController(container, eventBus, disposables)
        val header = ControlsPresenter(container, eventBus, disposables)
        val footer = PlaybackControlsPresenter(FooterContainer(), container, eventBus, disposables)
        val lock = PlayerLockPresenter(container, eventBus, disposables)
        val speed = PlayerSpeedPresenter(container, eventBus, disposables)
        val load = PlayerOverlayController(container, eventBus, disposables)
        if (!isVip()) {
            BraleNixPresenter(dramaId, 0, container, eventBus, disposables)
            ViewContainerPresenter(container, eventBus, disposables)
            RecommendBannerController(container, eventBus, disposables)
        }
        val subtitleSettings = SubtitleSettingsController(container, eventBus, disposables)
        val resolution = ResolutionController(container, eventBus, disposables)
        val episodes = EpisodeController(container, eventBus, disposables)
        TorlaviaController(container, eventBus, disposables)
        AdViewController(container, eventBus, disposables)
        val tutorial = TutorialPresenter(container, eventBus, disposables)
        val snackbar = SnackbarPresenter(container, eventBus, disposables)
        // Laid out for the orientation, as the behind-the-scenes theme does; panels start hidden.
        val isTablet = util.DimensionUtil.isTablet()
        if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            header.onDestroy()
            footer.stop()
            lock.moveLockToBottom()
            speed.applyPhoneLayout()
            resolution.showPhoneLayout()
            episodes.refresh()
            subtitleSettings.showSettings()
        } else {
            header.onStop()
            footer.start()
            lock.moveLockToMiddle()
            speed.applyTabletLayout(isTablet)
            resolution.showTabletLayout(isTablet)
            episodes.setTablet(isTablet)
            subtitleSettings.hideSettings()
        }
        tutorial.relayoutView()

        middle.observeClicks().subscribe { if (it is ViewEvent.TappedEvent) eventBus.post(PlayerEvents::class.java, PlayerEvents.Seeking) }.addTo(disposables)
        footer.observeStates().subscribe(::onFooterEvent).addTo(disposables)
        lock.observeLockEvents().subscribe { if (it is PlayerLockEvent.LockToggleEvent) toggleLock() }.addTo(disposables)
        speed.observeSpeedEvents().subscribe(::onSpeedEvent).addTo(disposables)
        load.observeState().subscribe {
            when (it) {
                is OverlayState.RetryClicked -> eventBus.post(PlayerEvents::class.java, PlayerEvents.Resumed)
                is OverlayState.LoadCompleted -> eventBus.post(TorlaviaState::class.java, TorlaviaState.TorlaviaClose)
            }
        }.addTo(disposables)
        subtitleSettings.actions.subscribe(::onSubtitleSettingsAction).addTo(disposables)
        resolution.observeItemEvents().subscribe(::onResolutionEvent).addTo(disposables)
        episodes.getStateObservable().subscribe(::onEpisodeEvent).addTo(disposables)
        eventBus.observe(TorlaviaState::class.java).subscribe(::onTorlaviaEvent).addTo(disposables)
        tutorial.observeTutorialEvents().subscribe {
            if (it is TutorialEvent.ZoomTeachEvent) {
                playerStateParameter.tutorialAvailable = false
                postState(PlayerState2.TutorialUIState(false))
            }
        }.addTo(disposables)
        snackbar.observeActions().subscribe {
            postUi(PlayerUiEvent.SnackbarUIState(false))
            snackbarQueue.callback.onDismissed()
        }.addTo(disposables)
        // A finished seek is traced; one let go on the time bar also as a time bar change.
        eventBus.observe(PlayerState2::class.java).subscribe {
            if (it is PlayerState2.SeekValueState && it.seekTo) eventTracker.seekTo(it.position)
            if (it is PlayerState2.TouchFinishedState && it.playerState is PlayerState2.SeekState) {
                viewModel.traceTimeBarChangeEvent(dramaId, adBreakPosition)
            }
        }.addTo(disposables)

        controls.attachTouch(binding.controlsFrame, ScaleGestureDetector(this, PinchZoomListener(this)))
        controls.observeCommands(onNext = ::playNextEpisode, onRetry = { startEpisode(adBreakPosition) })
        stateCenter.emitInitialStates()
        playerStateParameter.speedList.firstOrNull { it.selected }?.let { postUi(PlayerUiEvent.SpeedChange(it)) }
    }

    /**
     * What the view model loads reaches the components: episodes, watch records, tracks, the skip
     * windows and the subtitle settings.
     */
    private fun observeViewModel() {
        viewModel.dramaEpisodesTriple.observe(this) { postEpisodes() }
        viewModel.watchRecords.observe(this) { postUi(PlayerUiEvent.EpisodeWatchRecordUpdate(it)) }
        viewModel.tracks.observe(this) { tracks ->
            // The first item lets the player choose; the others follow the episode's tracks.
            val items = listOf(ResolutionItem(getString(R.string.resolution_auto), false, false, AdImaDescription(null, 0, "auto", ""))) +
                tracks.mapIndexed { index, track ->
                    ResolutionItem(track.trackName, false, false, AdImaDescription(track.height, index + 1, track.trackName, track.height.toString()))
                }
            items.first().setSelected(true)
            postUi(PlayerUiEvent.ResolutionDataUpdate(tracks.isNotEmpty(), items))
            postUi(PlayerUiEvent.OptionsResolutionAvailable(tracks.isNotEmpty()))
        }
        viewModel.skipPrelude.observe(this) { prelude ->
            skipPrologueTrigger.reset()
            prelude?.let { skipPrologueTrigger.setRange(it.startTimeMillis, it.endTimeMillis) }
        }
        viewModel.skipTorlavia.observe(this) { torlavia ->
            torlaviaSkipTrigger.reset()
            torlavia?.let { torlaviaSkipTrigger.setRange(it.startTimeMillis, it.endTimeMillis) }
        }
        viewModel.subtitleBackground.observe(this) { it?.let { background -> postUi(PlayerUiEvent.SubtitleBackgroundUpdate(background)) } }
        viewModel.subtitleSize.observe(this) { it?.let { size -> postUi(PlayerUiEvent.SubtitleSizeUpdate(size)) } }
        viewModel.subtitleLanguageConfig.observe(this) { postSubtitleLanguages() }
    }

    private fun episodes(): List<Episode> = viewModel.dramaEpisodesTriple.value?.first.orEmpty()

    private fun nextEpisode(): Episode? = EpisodeUtils.findNextEpisode(adBreakPosition, episodes())

    /**
     * The episode list, whether one follows, and the title of the episode playing.
     */
    private fun postEpisodes() {
        val (episodes, _, dramaName) = viewModel.dramaEpisodesTriple.value ?: return
        val options = episodes.map { episode ->
            EpisodeOption(
                episodeName = episode.episodeName,
                episodeIsVip = episode.isVip,
                packages = episode.pkgs,
                labels = episode.labels,
                freeTimestampMillis = episode.freeTimestampMillis,
                playable = playableCreator.create(dramaId, episode.episodeId, dramaName, episode.episodeName),
                selected = episode.episodeId == adBreakPosition,
                durationInMillis = episode.durationInMillis,
            )
        }
        postUi(PlayerUiEvent.EpisodeDataUpdate(options.isNotEmpty(), options))
        postUi(PlayerUiEvent.EpisodeHasNext(!EpisodeUtils.isLastEpisode(adBreakPosition, episodes)))
        val episodeName = EpisodeUtils.findEpisode(adBreakPosition, episodes)?.episodeName.orEmpty()
        postState(PlayerState2.TitleChange(dramaName, dramaName, episodeName, false))
    }

    /**
     * The subtitle languages of the stream playing, with the ones the member chose for this drama.
     */
    private fun postSubtitleLanguages() {
        val languages = player?.currentTracks?.groups.orEmpty()
            .filter { it.type == C.TRACK_TYPE_TEXT }
            .mapNotNull { group -> group.getTrackFormat(0).language }
            .distinct()
            .map { SubtitleSetting.Language(it, it) }
        if (languages.isEmpty()) return
        val saved = viewModel.subtitleLanguageConfig.value
        val config = SubtitleSetting.SubtitleLanguageConfig(
            languages = languages,
            primaryLanguage = languages.firstOrNull { it.localeCode == saved?.primaryLocaleCode } ?: languages.first(),
            secondaryLanguage = languages.firstOrNull { it.localeCode == saved?.secondaryLocaleCode },
        )
        postUi(PlayerUiEvent.SubtitleLanguageUpdate(config, memberManager.isLoggedIn, isVip()))
    }

    /**
     * A panel opened from the footer hides the controller; the subtitle settings dim the player.
     */
    private fun openPanel(panel: PlayerUiEvent, from: PlaybackState) {
        postUi(PlayerUiEvent.ScSponsorUIState(false))
        postUi(panel)
        postState(PlayerState2.MainControllerState(false, playerStateParameter.isLock, triggerFrom = from))
    }

    private fun onFooterEvent(state: PlaybackState) {
        when (state) {
            is PlaybackState.Loading -> eventBus.post(PlayerEvents::class.java, PlayerEvents.Ended)
            is PlaybackState.Paused -> openPanel(PlayerUiEvent.ResolutionUIState(true), state)
            is PlaybackState.Playing -> openPanel(PlayerUiEvent.SpeedUIState(!playerStateParameter.speedUIisShow), state)
            is PlaybackState.Seeking -> openPanel(PlayerUiEvent.EpisodeUIState(true), state)
            is PlaybackState.Ended -> openPanel(PlayerUiEvent.SubtitleSettingsUiState(true), state)
            else -> {}
        }
    }

    private fun toggleLock() {
        val lock = !playerStateParameter.isLock
        statePredicate = if (lock) PlaybackStatePredicate() else AcceptAllPredicate()
        postState(PlayerState2.MainControllerState(true, lock, triggerFromLockButton = true, effectPlayer = true))
    }

    /**
     * A chosen speed is applied and traced; a locked one is ignored, and the panel closes.
     */
    private fun onSpeedEvent(event: SpeedEvent) {
        when (event) {
            is SpeedEvent.CloseEvent -> {
                postUi(PlayerUiEvent.SpeedUIState(false))
                postState(PlayerState2.MainControllerState(true, playerStateParameter.isLock, triggerFrom = event))
            }
            is SpeedEvent.ItemSelect -> if (!event.selectedData.locked) {
                val previous = player?.speed ?: 1F
                playerStateParameter.speedList.forEach { it.selected = it == event.selectedData }
                postUi(PlayerUiEvent.SpeedDataUpdate(playerStateParameter.speedEnable, playerStateParameter.speedList))
                viewModel.traceSpeedChangeEvent(dramaId, adBreakPosition, previous, event.selectedData.speedValue)
                eventTracker.setSpeed(event.selectedData.speedValue)
                eventBus.post(PlayerEvents::class.java, PlayerEvents.SpeedSelected(event.selectedData))
                postUi(PlayerUiEvent.SpeedUIState(false))
                postUi(PlayerUiEvent.ScSponsorUIState(true))
            }
            else -> {}
        }
    }

    private fun onResolutionEvent(event: ResolutionEvent) {
        when (event) {
            is ResolutionEvent.OpenEvent -> postUi(PlayerUiEvent.ResolutionUIState(false))
            is ResolutionEvent.ItemSelect -> {
                playerStateParameter.resolutionList.forEach { it.setSelected(it == event.selectedData) }
                postUi(PlayerUiEvent.ResolutionDataUpdate(playerStateParameter.resolutionEnable, playerStateParameter.resolutionList))
                postUi(PlayerUiEvent.ResolutionChange(event.selectedData))
                postUi(PlayerUiEvent.ResolutionUIState(false))
                applyResolution(event.selectedData)
            }
            else -> {}
        }
    }

    /**
     * A resolution caps the video's height; the first item lifts the cap.
     */
    private fun applyResolution(item: ResolutionItem) {
        val player = player ?: return
        val height = item.resolutionParam.value
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setMaxVideoSize(Int.MAX_VALUE, height ?: Int.MAX_VALUE)
            .build()
        eventTracker.setResolution(height ?: -1)
    }

    private fun onEpisodeEvent(state: EpisodeState) {
        when (state) {
            is EpisodeState.EmptyState -> postUi(PlayerUiEvent.EpisodeUIState(false))
            is EpisodeState.ItemSelect -> {
                postUi(PlayerUiEvent.EpisodeUIState(false))
                val episodeId = state.selectedData.getPlayable<app.player5.DramaEpisodeMediaSource>().episodeId
                if (viewModel.isAvailableWatch(episodeId)) {
                    startEpisode(episodeId)
                } else {
                    if (memberManager.isLoggedIn) viewModel.traceEpisodeNeedVipImpression() else viewModel.traceEpisodeNeedLoginImpression()
                    postUi(PlayerUiEvent.EpisodeNeedVIP(memberManager.isLoggedIn))
                }
            }
            else -> {}
        }
    }

    /**
     * The subtitle settings are saved through the view model and shown back; what needs a member or
     * VIP is told in the snackbar.
     */
    private fun onSubtitleSettingsAction(action: SubtitleSettingsAction) {
        when (action) {
            is SubtitleSettingsAction.LanguageClick -> action.subtitleLanguageConfig?.let {
                viewModel.saveSubtitleLanguageConfig(dramaId, it)
                postUi(PlayerUiEvent.SubtitleLanguageUpdate(it, memberManager.isLoggedIn, isVip()))
            }
            is SubtitleSettingsAction.SubtitleSizeClick -> {
                viewModel.saveSubtitleSize(action.size)
                postUi(PlayerUiEvent.SubtitleSizeUpdate(action.size))
            }
            is SubtitleSettingsAction.MainItemBackgroundClick -> {
                val background = if (playerStateParameter.subtitleBackground == SubtitleSetting.SpecialOption.OffOption) {
                    SubtitleSetting.SpecialOption.AutoOption
                } else {
                    SubtitleSetting.SpecialOption.OffOption
                }
                viewModel.saveSubtitleBackground(background)
                postUi(PlayerUiEvent.SubtitleBackgroundUpdate(background))
            }
            is SubtitleSettingsAction.CloseClick, is SubtitleSettingsAction.OutsideClick, is SubtitleSettingsAction.AbortLanguageList ->
                postUi(PlayerUiEvent.SubtitleSettingsUiState(false))
            is SubtitleSettingsAction.SubtitleSizeNeedsVip, is SubtitleSettingsAction.DualSubtitleNeedsVip -> {
                viewModel.traceSubtitleSettingsNeedsVipClickEvent()
                snackbarQueue.enqueue(0, SnackbarQueueManager.SnackbarData(
                    getString(R.string.enjoy_dual_subtitle_with_upgrade_to_vip),
                    getString(R.string.upgrade_to_vip),
                    3000,
                    { viewModel.showPurchase(null) }
                ))
            }
            is SubtitleSettingsAction.SubtitleSettingsNeedsLogin, is SubtitleSettingsAction.ChangeSubtitleNeedsLogin -> {
                viewModel.traceNeedLoginClick(
                    if (action is SubtitleSettingsAction.ChangeSubtitleNeedsLogin) upsell.UpsellType.ChangeSubtitleNeedsLogin
                    else upsell.UpsellType.SubtitleSettingsNeedsLogin
                )
                snackbarQueue.enqueue(0, SnackbarQueueManager.SnackbarData(getString(R.string.dialog_need_login_title), "", 3000))
            }
            else -> {}
        }
    }

    /**
     * The intro's skip button seeks past the intro; the ending's buttons keep watching or go to the
     * next episode, which the ending's countdown also does.
     */
    private fun onTorlaviaEvent(state: TorlaviaState) {
        when (state) {
            is TorlaviaState.TorlaviaRecommend -> viewModel.skipPrelude.value?.let {
                player?.seekTo(it.endTimeMillis)
                postState(PlayerState2.SkipPreludeUIState(false, false))
            }
            is TorlaviaState.TorlaviaReplay -> {
                torlaviaSkipTrigger.disabled = true
                postState(PlayerState2.SkipTorlaviaUIState(false, false, false, nextEpisode() != null))
            }
            is TorlaviaState.TorlaviaAutoNextEpisode -> nextEpisode()?.let { viewModel.traceAutoNextEpisodeEvent(dramaId, it.episodeId) }
            is TorlaviaState.TorlaviaDismiss -> {
                postState(PlayerState2.SkipTorlaviaUIState(false, false, false, nextEpisode() != null))
                playNextEpisode()
            }
            else -> {}
        }
    }

    /**
     * The next episode starts where its watch record left off; after the last one the screen stays.
     */
    private fun playNextEpisode() {
        nextEpisode()?.let { startEpisode(it.episodeId) }
    }

    // What a playing episode does beside the picture: its watch record and mission progress, the
    // device limit, the child lock, picture-in-picture, casting, a downloaded episode, the ads.

    private val needCheckChildLock: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        @Suppress("DEPRECATION")
        intent.getSerializableExtra(EXTRA_NEED_CHECK_CHILD_LOCK) as? Boolean != false
    }

    private val watchRecordRepo: WatchRecordRepository by lazy(LazyThreadSafetyMode.NONE, KoinResolveSecond(this, null, null))

    private val offlineRepo: OfflineRepository by lazy(LazyThreadSafetyMode.NONE, OfflineRepositoryScopeGetter(this, null, null))

    private val zentaRel: ZentaRelController by lazy(LazyThreadSafetyMode.NONE, ZentaRelControllerScopeGetter(this, null, null))

    private val pipController: PipController by lazy(LazyThreadSafetyMode.NONE, PipControllerScopeGetter(this, null, null))

    private val castConnector: CastConnector by lazy(LazyThreadSafetyMode.NONE, CastConnectorScopeGetter(this, null) { parametersOf(this) })

    private val castChecker: CastConnectionChecker by lazy(LazyThreadSafetyMode.NONE, CastConnectionCheckerScopeGetter(this, null, null))

    private val drmKeySource: DrmKeySource by lazy(LazyThreadSafetyMode.NONE, DrmKeySourceScopeGetter(this, null, null))

    private val sponsorLogoPresenter: SponsorLogoPresenter by lazy(LazyThreadSafetyMode.NONE, SponsorLogoPresenterScopeGetter(this, null, null))

    private val deviceInfoProvider: DeviceInfoProvider by lazy(LazyThreadSafetyMode.NONE, DeviceInfoProviderScopeGetter(this, null, null))

    private val quavoNiaAds: QuavoNiaAds by lazy(LazyThreadSafetyMode.NONE) {
        QuavoNiaAds(memberManager, get(), KoinResolveFifth(this, null, null).invoke())
    }

    /**
     * The episode's ad breaks; the ad controller's callbacks go to [AdEventListener], the
     * countdown to its component.
     */
    private val adPlugin: AdBreakController by lazy(LazyThreadSafetyMode.NONE) {
        AdBreakController(AdProductType.Official, get(), AbGroupManagerScopeGetter(this, null, null).invoke(), memberManager, get()).apply {
            postToBus(eventBus)
            setAdListener(object : AdController.AdListener2 by AdEventListener(this@TheaterOfficialActivity) {
                override fun onCountdownChanged(type: AdBreak, countdown: Boolean) = postUi(PlayerUiEvent.AdCountdownVisible(countdown))

                override fun onAdTick(type: AdBreak, second: Long) = postUi(PlayerUiEvent.AdCountdownDataUpdate(second))
            })
        }
    }

    /**
     * The Mux view that the ad events join; the episode player keeps none, so they are not sent.
     */
    internal fun adData(): MuxDataSdk<*>? = null

    // The mission sticker of this drama: it fires once the member has watched its seconds.
    private val torreVanTrigger = TorreVanTrigger()

    private var childLockPassed = false
    private var onChildLockPassed: (() -> Unit)? = null

    private fun currentEpisode(): Episode? = EpisodeUtils.findEpisode(adBreakPosition, episodes())

    /**
     * The watch record is saved and uploaded every second of play (as its own intervals allow),
     * the mission sticker's target is counted, and effective plays are reported.
     */
    private fun addWatchTriggers(manager: TriggerManager) {
        val dramaProvider = { viewModel.dramaTriple.value?.third }
        manager.addTrigger(
            CompositeTrigger(
                IntervalTrigger(),
                WatchProgressTrigger(memberManager, offlineRepo, watchRecordRepo, { player }, dramaProvider, ::currentEpisode)
            )
        )
        manager.addTrigger(CompositeTrigger(torreVanTrigger, MissionCompleteAction(get())))
        manager.addTrigger(
            CompositeTrigger(
                ValidViewTrigger(),
                EffectDradeLixAction(get(), dramaProvider, ::currentEpisode, { player?.isIdleOrUnknownDuration }, get(), { eventTracker }, get(named("tracker")))
            )
        )
    }

    /**
     * The components and events of the jobs beside the picture, in the controls' container.
     */
    private fun joinSideJobs() {
        val container = binding.controlsFrame
        val disposables = componentDisposables
        ChildLockPresenter(container, eventBus, disposables)
        ZentaRelViewController(container, eventBus, disposables)
        CountdownPresenter(container, eventBus, disposables)
        QuavoNiaPreRollComponent(container, eventBus, disposables)
        UpsellController(container, eventBus, disposables)

        eventBus.observe(AuthAction::class.java).subscribe(::onChildLockAction).addTo(disposables)
        eventBus.observe(ActionEvent::class.java).subscribe(::onDeviceLimitAction).addTo(disposables)
        eventBus.observe(UpsellEvent::class.java).subscribe(::onUpsellEvent).addTo(disposables)
        eventBus.observe(ControlAction::class.java).subscribe {
            when (it) {
                is ControlAction.PipClick -> onPipClick()
                is ControlAction.MediaRouteButtonClick -> onMediaRouteClick()
                else -> {}
            }
        }.addTo(disposables)
        eventBus.observe(BraleNixEvent::class.java).subscribe {
            when (it) {
                is BraleNixEvent.BraleNixQuavoNiaImpressed -> viewModel.traceBraleNixQuavoNiaImpressed(it.quavoNia, adBreakPosition)
                is BraleNixEvent.BraleNixQuavoNiaClicked -> viewModel.traceBraleNixQuavoNiaClicked(it.quavoNia, adBreakPosition)
                else -> {}
            }
        }.addTo(disposables)

        // The header's picture-in-picture button, and its cast button for whom may cast.
        postUi(PlayerUiEvent.PipVisibleState(true))
        viewModel.dramaTriple.observe(this) { triple ->
            if (isVip() || castChecker.hasPurchasedEpisode(memberManager, triple?.second)) postUi(PlayerUiEvent.MediaRouteButtonAvailable)
        }

        // The sponsor logos are sized to the picture.
        controls.postLogoSize(binding.overlayFrame)
        sponsorLogoPresenter.setLogoCallback { logo -> runOnUiThread { SponsorLogoImpressionCoroutine(this, logo) } }
        sponsorLogoPresenter.setErrorCallback { placementUnitId -> runOnUiThread { SponsorLogoSelectionCoroutine(placementUnitId, this) } }
    }

    private fun releaseSideJobs() {
        zentaRel.cancel()
        sponsorLogoPresenter.clear()
        quavoNiaAds.reset()
        adPlugin.releaseAd()
        pipController.reset()
    }

    /**
     * A title of restricted grade plays only once the child lock is passed, unless the caller has
     * checked it already.
     */
    private fun checkChildLock(play: () -> Unit) {
        val drama = viewModel.dramaTriple.value?.second
        if (childLockPassed || !needCheckChildLock || drama?.isGradeR != true) {
            play()
            return
        }
        onChildLockPassed = play
        viewModel.fetchChildLock { type ->
            if (type == ChildLock.AlertType.SKIP) {
                passChildLock()
            } else {
                eventBus.post(AuthAction::class.java, AuthAction.AlertType(type, drama.thumbUrl))
            }
        }
    }

    private fun passChildLock() {
        childLockPassed = true
        eventBus.post(AuthAction::class.java, AuthAction.AlertType(ChildLock.AlertType.SKIP, null))
        onChildLockPassed?.invoke()
        onChildLockPassed = null
    }

    private fun onChildLockAction(action: AuthAction) {
        when (action) {
            is AuthAction.VerifyInput -> viewModel.verifyChildLock(action.pin) { correct ->
                if (correct) passChildLock() else eventBus.post(AuthAction::class.java, AuthAction.VerifyError)
            }
            is AuthAction.AutoClose -> viewModel.closeChildLock { passChildLock() }
            is AuthAction.Cancel -> finish()
            is AuthAction.ToLogin -> navigator.showLogin()
            is AuthAction.ToSettings, is AuthAction.ToForget -> navigator.showAccount()
            else -> {}
        }
    }

    /**
     * What an episode about to load needs beside its stream: the member's place among the
     * devices playing, the sponsor logos, the smart channels and the mission sticker's target.
     */
    private fun onEpisodeLoading(episodeId: Int) {
        val (_, dramaInfo, drama) = viewModel.dramaTriple.value ?: return
        val dramaName = drama?.title.orEmpty()
        zentaRel.cancel()
        zentaRel.setEnabled(memberManager.isLoggedIn)
        val duration = EpisodeUtils.findEpisode(episodeId, episodes())?.durationInMillis ?: 0L
        zentaRel.setRequest(duration, dramaName, dramaId) { devices ->
            val reached = devices.isNotEmpty()
            if (reached) runOnUiThread { onDeviceLimitReached(devices) }
            reached
        }
        zentaRel.start()

        val categoryId = dramaInfo?.categoryId ?: 0
        viewModel.resetSponsorLogoImpression()
        for (placementId in listOf("dba91b99-5ce4-cf87-be78-4e24ed08d745", "1d84bd01-bd8b-9f1d-bade-1b58e230f138")) {
            sponsorLogoPresenter.fetchLogos(placementId, dramaId = dramaId, areaId = categoryId, device = deviceInfoProvider.deviceId, episodeId = episodeId.toString())
        }
        if (!isVip()) {
            quavoNiaAds.reset()
            quavoNiaAds.start(eventBus, dramaId, categoryId)
        }

        get<TorreVanRepository>().getDramaProgress(dramaId)?.takeIf { it.status == TorreVanStatus.START }?.let {
            torreVanTrigger.reset()
            torreVanTrigger.setTrigger(it.torreVanDetail.ruleValue.toLong(), it.missionId)
        }
    }

    private fun onDeviceLimitReached(devices: List<ZentaRelDevice>) {
        zentaRel.capacityFlag.maxCapacityReached = true
        player?.cancelPendingLoad()
        player?.pause()
        eventBus.post(DeviceLimitState::class.java, DeviceLimitState.ReachMaxCapacity(devices))
    }

    /**
     * Trying again asks for a place again and plays on; leaving closes the player.
     */
    private fun onDeviceLimitAction(event: ActionEvent) {
        when (event) {
            is ActionEvent.RetryClick -> {
                zentaRel.capacityFlag.maxCapacityReached = false
                eventBus.post(DeviceLimitState::class.java, DeviceLimitState.Idle)
                startEpisode(adBreakPosition)
            }
            is ActionEvent.DismissClick -> finish()
        }
    }

    /**
     * The episode's ad breaks: the pre-roll holds the episode back until it has passed.
     */
    private fun playAds() {
        if (isVip()) return
        val categoryId = viewModel.dramaTriple.value?.second?.categoryId ?: 0
        adPlugin.playAd(this, dramaId, adBreakPosition, categoryId, AdBreakController.Options())
    }

    /**
     * A connected cast device gets the episode (its stream, licence and the member's position);
     * otherwise it plays here.
     */
    private fun castOrLoad(episodeId: Int, positionMillis: Long) {
        castChecker.checkConnection(castConnector, memberManager, dramaRepo, dramaId, { session, dramaInfo ->
            componentDisposables.add(
                CastPlayableLoader.load(
                    session,
                    memberManager.user.getId(),
                    dramaId,
                    dramaInfo.toDramaEntityFromDramaInfo(),
                    episodeId,
                    EpisodeUtils.findEpisode(episodeId, episodes())?.episodeName.orEmpty(),
                    dramaRepo,
                    drmKeySource,
                    get(),
                    watchRecordRepo,
                    get(),
                    get(),
                ).subscribe({ finish() }, { throwable ->
                    Logger.error(TAG, "Cast the episode occur exception.", throwable)
                    loadEpisode(episodeId, positionMillis)
                })
            )
        }) { loadEpisode(episodeId, positionMillis) }
    }

    private fun onMediaRouteClick() {
        viewModel.traceMediaRouteButtonVipDialogImpression()
        AppDialogs.showCommonDialog(
            context = this,
            title = getString(R.string.remind_upgrade_vip_dialog_title),
            positiveText = getString(R.string.remind_upgrade_vip_dialog_confirm),
            onPositiveClick = { viewModel.showPurchase(null); false },
            negativeText = getString(R.string.remind_upgrade_vip_dialog_cancel),
        ).show()
    }

    /**
     * The episode's download, when the member is VIP and the download holds a valid licence (the
     * view model's offline detail of the episode).
     */
    private fun offlineEpisode(episodeId: Int): DramaDetail2? =
        viewModel.dramaTriple.value?.first?.takeIf { it.totalEpisodes == episodeId }

    private fun playOffline(offline: DramaDetail2, positionMillis: Long) {
        val source = OfflineMediaSource(
            this,
            offline,
            get<DownloadQueue>().downloadCache,
            positionMillis,
            get<UserAgentProvider>().userAgent,
            get(),
            get(),
        )
        playable = source
        playbackPosition = positionMillis
        postState(PlayerState2.TitleChange(offline.title.orEmpty(), offline.title.orEmpty(), offline.coverUrl.orEmpty(), true))
        player?.loadAtPosition(source, positionMillis)
        playAds()
    }

    /**
     * Picture-in-picture is for VIP members; others are told what it needs.
     */
    private fun onPipClick() {
        when {
            isVip() -> enterPip()
            memberManager.isLoggedIn -> {
                viewModel.tracePipNeedVipImpression()
                postUi(PlayerUiEvent.PipNeedVIP(true))
            }
            else -> {
                viewModel.tracePipNeedLoginImpression()
                postUi(PlayerUiEvent.PipNeedVIP(false))
            }
        }
    }

    private fun enterPip() {
        pipController.attach(this, object : PipController.PipCallback {
            override fun onStop() = finish()

            override fun onRewind() {
                player?.let { it.seekTo(maxOf(0L, it.currentPosition - PIP_STEP_MILLIS)) }
            }

            override fun onPlayPause() {
                player?.let {
                    it.playWhenReady = !it.playWhenReady
                    pipController.updateParams(it.playWhenReady)
                }
            }

            override fun onForward() {
                player?.let { it.seekTo(it.currentPosition + PIP_STEP_MILLIS) }
            }
        })
        pipController.enterPip(player?.isPlaying)
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Leaving the app while a VIP member watches keeps the episode in its window, unless an
        // ad is showing.
        if (isVip() && player?.isPlaying == true && !adPlugin.isAdShowing()) enterPip()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            pipController.setMode(PipController.PipMode.OfficialPlayer)
            postState(PlayerState2.MainControllerState(false, playerStateParameter.isLock))
        } else {
            pipController.setMode(PipController.PipMode.Disable)
        }
        viewModel.tracePipModeChangeEvent(isInPictureInPictureMode, dramaId, adBreakPosition)
    }

    private fun traceAppState(isAppVisible: Boolean) {
        if (isInPictureInPictureMode) {
            viewModel.traceAppStateInPipModeEvent(isAppVisible, dramaId, adBreakPosition)
        } else {
            viewModel.traceAppStateInDefaultModeEvent(isAppVisible, dramaId, adBreakPosition)
        }
    }

    private fun onUpsellEvent(event: UpsellEvent) {
        if (event !is UpsellEvent.ButtonClick) return
        when (event.type) {
            UpsellType.PipNeedVip, UpsellType.EpisodeNeedVip -> if (memberManager.isLoggedIn) {
                if (event.type == UpsellType.PipNeedVip) viewModel.tracePipNeedVipClickEvent() else viewModel.traceEpisodeNeedVipClickEvent()
                viewModel.showPurchase(null)
            } else {
                viewModel.traceNeedLoginClick(event.type)
                navigator.showLogin()
            }
            else -> {}
        }
    }
}
