package com.welsavo.app.brivetec.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import ad.controller.AdProductType
import app.brivetec.player.MemberManager
import app.brivetec.player.SponsorLogoPresenter
import app.platform.DeviceInfoProvider
import app.eventbus2.EventBus
import app.player.event2.PlayerState2
import app.player.event2.PlayerStateCenter
import app.player.event2.PlayerUiEvent
import app.player.speed.PlaybackSpeedOptions
import app.player.state.PlayerStateParameter
import app.player.theme.BtsThemeFactory
import app.player.theme.ThemeController
import app.player.ad.AdBreakController
import app.player2.PlayerWrapper
import app.ui.binding.TexturePlayerBinding
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.entity.drama.BtsInfo
import kotlinx.coroutines.launch
import media.Playable
import media.UriSource
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import player.Description

/**
 * Plays the parts of one behind-the-scenes video of a drama, one after another.
 */
class TheaterBTSActivity : LineBaseActivity() {
    companion object {
        private const val EXTRA_DRAMA_ID = "extra_drama_id"
        private const val EXTRA_BTS_INFO_LIST = "extra_bts_info_list"
        private const val EXTRA_POSITION = "extra_position"

        fun newIntent(
            context: Context,
            dramaId: String,
            btsInfoList: List<BtsInfo>,
            position: Int
        ): Intent {
            val intent = Intent(context, TheaterBTSActivity::class.java)
            intent.putExtra(EXTRA_DRAMA_ID, dramaId)
            intent.putExtra(EXTRA_BTS_INFO_LIST, ArrayList(btsInfoList))
            intent.putExtra(EXTRA_POSITION, position)
            return intent
        }
    }

    val eventBus = EventBus.get(this)

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        TheaterBtsBindingInflater(this).invoke() as TexturePlayerBinding
    }

    private val dramaId: String by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra(EXTRA_DRAMA_ID).orEmpty()
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val btsInfo: BtsInfo by lazy(LazyThreadSafetyMode.NONE) {
        val btsInfoList = intent.getSerializableExtra(EXTRA_BTS_INFO_LIST) as List<BtsInfo>
        btsInfoList[intent.getIntExtra(EXTRA_POSITION, 0)]
    }

    val btsName: String
        get() = btsInfo.title

    val btsId: Int
        get() = btsInfo.id

    internal var player: PlayerWrapper? = null
        private set

    // The view model reads the player through this lambda, so it sees the current one.
    val viewModel: TheaterBTSViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        TheaterBTSViewModelProvider(this, null, null) { parametersOf(dramaId, { player }) }
    )

    private var impressionUrls: List<String> = emptyList()

    private val memberManager: MemberManager by lazy(LazyThreadSafetyMode.NONE, MemberManagerScopeGetter(this, null, null))

    private val sponsorLogoPresenter: SponsorLogoPresenter by lazy(LazyThreadSafetyMode.NONE, SponsorLogoPresenterScopeGetter(this, null, null))

    private val deviceInfoProvider: DeviceInfoProvider by lazy(LazyThreadSafetyMode.NONE, DeviceInfoProviderScopeGetter(this, null, null))

    // The ad breaks of a part, for non-VIP members; the drama's category is known once it is fetched.
    private val adPlugin: AdBreakController by lazy(LazyThreadSafetyMode.NONE) {
        AdBreakController(AdProductType.BTS, get(), AbGroupManagerScopeGetter(this, null, null).invoke(), memberManager, get()).apply {
            postToBus(eventBus)
        }
    }
    private var categoryId = 0

    /**
     * What the control components show and the bus changes: visibility, lock, the speed options.
     */
    private val playerStateParameter = PlayerStateParameter()

    private var themeController: ThemeController? = null

    // The controls act on the current player; while the theme is being made every touch is let
    // through.
    private val controls = PlayerControlsBridge(this, eventBus, playerStateParameter, { player }) {
        themeController?.getTheme()?.currentTheme?.accepts(it) ?: true
    }

    // Index in btsInfo.btsDetails of the part playing, and the position reached in it.
    private var partIndex = 0
    private var playbackPosition = 0L
    private var isPartPlaying = false

    fun setImpressions(urls: List<String>) {
        impressionUrls = urls
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val stateCenter = PlayerStateCenter(eventBus, playerStateParameter)
        playerStateParameter.speedList = PlaybackSpeedOptions.createSpeedOptions(this).toMutableList()
        controls.attachTouch(binding.controlsLayout)
        controls.observeCommands(onNext = ::playNextPart, onRetry = ::startPlayback)
        // The theme's components are made once the drama is known (its category goes to the pause
        // ad); a drama that can't be fetched gives category 0.
        lifecycleScope.launch {
            categoryId = viewModel.awaitDrama().getOrNull()?.categoryId ?: 0
            themeController = ThemeController(
                BtsThemeFactory.create(
                    BtsThemeFactory.ThemeType.BTS,
                    binding.controlsLayout,
                    binding.overlayFrame,
                    eventBus,
                    playerStateParameter,
                    memberManager.user.isVip(),
                    dramaId,
                    categoryId,
                    { intent.getIntExtra(EXTRA_POSITION, 0) },
                    controls::orientation
                )
            )
            stateCenter.emitInitialStates()
            playerStateParameter.speedList.firstOrNull { it.selected }?.let {
                eventBus.post(PlayerUiEvent::class.java, PlayerUiEvent.SpeedChange(it))
            }
            eventBus.post(PlayerUiEvent::class.java, PlayerUiEvent.EpisodeHasNext(partIndex < btsInfo.btsDetails.lastIndex))
            eventBus.post(PlayerState2::class.java, PlayerState2.TitleChange(btsName, "", "", false))
            fetchSponsorLogos(categoryId)
        }
    }

    /**
     * The sponsor logos of this behind-the-scenes video; a corner whose logo can't be had is
     * hidden.
     */
    private fun fetchSponsorLogos(categoryId: Int) {
        controls.postLogoSize(binding.overlayFrame)
        sponsorLogoPresenter.setLogoCallback { logo -> runOnUiThread { sponsorLogoImpressionTask(this, logo) } }
        sponsorLogoPresenter.setErrorCallback { placementUnitId -> runOnUiThread { btsEventDispatchTask(placementUnitId, this) } }
        for (placementId in listOf("dba91b99-5ce4-cf87-be78-4e24ed08d745", "1d84bd01-bd8b-9f1d-bade-1b58e230f138")) {
            sponsorLogoPresenter.fetchLogos(placementId, dramaId = dramaId, areaId = categoryId, device = deviceInfoProvider.deviceId, btsId = btsId.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        controls.disposables.dispose()
        themeController?.dispose {}
        sponsorLogoPresenter.clear()
        adPlugin.releaseAd()
    }

    override fun onStart() {
        super.onStart()
        initPlayer()
        startPlayback()
    }

    override fun onStop() {
        super.onStop()
        // Leaving while a part plays ends its playing time; the part resumes from here on return.
        if (isPartPlaying) {
            isPartPlaying = false
            viewModel.traceVideoPlayingStopped("leave", btsName, btsId.toString())
        }
        playbackPosition = player?.currentPosition ?: 0L
        adPlugin.detach()
        player?.release()
        player = null
    }

    private fun initPlayer() {
        val player = Description.obtainPlayer(this)
        player.attachTextureView(binding.textureView)
        controls.attachPlayer(player)
        player.addCallback(adPlugin)
        adPlugin.attach(player, null, null)
        player.addCallback(object : PlayerWrapper.PlaybackCallback {
            override fun onReady(playable: Playable) {
                if (!isPartPlaying) {
                    isPartPlaying = true
                    viewModel.traceVideoPlayingStarted(btsName, btsId.toString())
                }
            }

            override fun onEnded(playable: Playable) {
                isPartPlaying = false
                viewModel.traceVideoPlayingStopped("complete", btsName, btsId.toString())
                playNextPart()
            }

            override fun onFirstPlaybackState(playable: Playable) {}

            override fun onLoadStarted(playable: Playable) {}

            override fun onReasonChanged(playable: Playable, timelineType: Int) {}

            override fun onBuffering(playable: Playable) {}
        })
        this.player = player
    }

    /**
     * The next part starts from its beginning; after the last one the screen stays.
     */
    private fun playNextPart() {
        if (partIndex < btsInfo.btsDetails.lastIndex) {
            partIndex++
            playbackPosition = 0L
            eventBus.post(PlayerUiEvent::class.java, PlayerUiEvent.EpisodeHasNext(partIndex < btsInfo.btsDetails.lastIndex))
            startPlayback()
        }
    }

    private fun startPlayback() {
        val part = btsInfo.btsDetails.getOrNull(partIndex) ?: return
        player?.loadAtPosition(UriSource(this, Uri.parse(part.link)), playbackPosition)
        // A part has no episode number; 0 is sent as none.
        if (!memberManager.user.isVip()) adPlugin.playAd(this, dramaId, 0, categoryId, AdBreakController.Options())
    }
}
