/*
 * Runs the series page: it turns DramaInfoViewModel's LiveData into view updates, dialogs,
 * navigation and trailer playback. The lifecycle callbacks forward to the view model's
 * screenCreate, screenStart, screenResume and screenPause, and onStop saves the trailer position
 * before it releases the player. The view model never touches the player. It posts PlaybackCommand
 * values, applyPlaybackCommand turns them into calls on a PlayerWrapper that loadTrailer creates
 * on demand, and DramaInfoPlayerListener reports playback back into the activity's flags, the
 * controller views and the view model's traces. One-shot UiEvent and ScreenState pulses are
 * handled in handleUiEvent and the adState observer, so the observers must be attached before the
 * view model starts fetching.
 */
package com.welsavo.app.brivetec.ui.drama.info

import ad.state.AdFactory
import ad.state.AdListenerAdapter
import ad.state.AdRequest
import ad.state.AdState
import ad.tracking.BaseAdTracker
import ad.tracking.KeywordsHelper
import ads.AdScene
import ads.AdViewHost
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import app.ad.nativead.NativeAdLoader2
import app.brivetec.player.MemberManager
import app.brivetec.player.PlaybackPrompts
import app.logging.Logger
import app.navigation.Navigator
import app.player2.PlayerWrapper
import app.settings.preference.Preferences
import app.tracking2.AnalyticsEvents
import app.ui.binding.ChannelPageBinding
import app.ui.binding.PinCodeScreenBinding
import app.widget.AppDialogs
import com.welsavo.ad.AdException
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.entity.account.ChildLock
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.jallezo.DramaTagsEnvelop
import com.welsavo.app.brivetec.ui.drama.info.entity.DramaOptionalData
import com.welsavo.app.brivetec.ui.drama.tag.JalleZoActivity
import com.welsavo.app.brivetec.ui.voice.VoiceCampaignDialogFragment
import dialogs.DownloadDialogs
import drama.info.trailer.DramaDetailSheetController
import drama.info.trailer.DramaInfoController
import drama.info.trailer.DramaInfoLoadingController
import drama.info.trailer.DramaInfoView
import drama.info.trailer.DramaRelatedVideoView
import drama.info.trailer.DramaSeriesEpisodeSheetController
import media.Playable
import media.UriSource
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import player.Description
import recommendation.RecommendationApi
import repository.ContentRepository
import tracking.Tracker
import ui.state.AboveScreenData
import ui.state.ErrorResult
import ui.state.PlaybackCommand
import ui.state.ScreenState
import ui.state.UiEvent

/**
 * The series page: the series' trailer, info, episodes, behind-the-scenes videos and related
 * series, drawn by the page's views (drama.info.trailer) on the page binding and driven by
 * [DramaInfoViewModel].
 */
class DramaInfoActivity : LineBaseActivity() {
    /**
     * Intent extra keys. Onactivityresult also reads the two public keys from the player's result,
     * and openTags uses them to launch the tags screen, so renaming them changes the extras those
     * intents carry.
     */
    companion object {
        private const val TAG = "DramaInfoActivity"
        const val EXTRA_DRAMA_ID = "extra_drama_id"
        const val EXTRA_DRAMA_NAME = "extra_drama_name"
        private const val EXTRA_DRAMA_OPTIONAL_DATA = "extra_drama_optional_data"
        private const val EXTRA_DRAMA_TAGS_ENVELOP = "extra_drama_tags_envelop"

        /** The request code the episode player is opened with (DramaInfoViewModel.playEpisode). */
        private const val REQUEST_CODE_PLAYER = 5490

        /**
         * Only the id, the name and the optional data are packed here; the viewModel delegate
         * reads them back when it is first used. A null dramaOptionalData is stored as a null
         * extra and comes back as null.
         */
        fun newIntent(
            context: Context,
            dramaId: String,
            dramaName: String,
            dramaOptionalData: DramaOptionalData?
        ): Intent {
            val intent = Intent(context, DramaInfoActivity::class.java)
            intent.putExtra(EXTRA_DRAMA_ID, dramaId)
            intent.putExtra(EXTRA_DRAMA_NAME, dramaName)
            intent.putExtra(EXTRA_DRAMA_OPTIONAL_DATA, dramaOptionalData)
            return intent
        }
    }

    /**
     * Koin resolves the navigator with this activity as its parameter. The same instance is passed
     * into the view model, so both open screens through it.
     */
    private val navigator: Navigator by inject { parametersOf(this) }

    /**
     * Built lazily on first access, which happens in onCreate. A missing id or name extra becomes
     * an empty string, and the optional data stays null when it is absent.
     */
    @Suppress("DEPRECATION")
    val viewModel: DramaInfoViewModel by viewModel {
        parametersOf(
            this,
            intent.getStringExtra(EXTRA_DRAMA_ID).orEmpty(),
            intent.getStringExtra(EXTRA_DRAMA_NAME).orEmpty(),
            intent.getParcelableExtra<DramaOptionalData>(EXTRA_DRAMA_OPTIONAL_DATA),
            navigator
        )
    }

    /**
     * Read from the intent on every access and empty when the extra is missing. The value also
     * goes into the tags launch and the bottom ad's targeting.
     */
    private val dramaId: String get() = intent.getStringExtra(EXTRA_DRAMA_ID).orEmpty()
    /**
     * Prefers the loaded series' name. It falls back to the intent's name until dramaInfo has a
     * value, or when the loaded name is null. Sharing and the tags screen use it.
     */
    private val dramaName: String
        get() = viewModel.dramaInfo.value?.dramaName ?: intent.getStringExtra(EXTRA_DRAMA_NAME).orEmpty()

    /**
     * The binding and the views built from it are set once in onCreate; reading them before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ChannelPageBinding
        private set
    lateinit var dramaInfoView: DramaInfoView
        private set

    /** The trailer's controls (play/pause, time bar, volume), driven by [DramaInfoPlayerListener]. */
    lateinit var dramaInfoPlayerView: DramaInfoController
        private set
    private lateinit var relatedVideoView: DramaRelatedVideoView
    private lateinit var loadingController: DramaInfoLoadingController
    private lateinit var detailSheetController: DramaDetailSheetController
    private lateinit var episodeSheetController: DramaSeriesEpisodeSheetController

    /** The trailer's panel; it is activated while the trailer plays. */
    val playbackIndicator: View get() = binding.badgeBinding.ly

    /**
     * Both flags are written by DramaInfoPlayerListener. Nothing in this file clears
     * hasTracedVideoStart, so the start trace is sent at most once per activity instance, even
     * when the trailer is released and loaded again.
     */
    var isVideoPlaying = false
    var hasTracedVideoStart = false

    /**
     * player, playerListener and trailer are set together in loadTrailer and cleared together in
     * releasePlayer. applyPlaybackCommand reads a null player or trailer as "nothing loaded" and
     * loads the trailer again.
     */
    private var player: PlayerWrapper? = null
    private var playerListener: DramaInfoPlayerListener? = null
    private var trailer: Playable? = null
    /**
     * Created on the first Active ad state and reused for later ones; it is destroyed only in
     * onDestroy.
     */
    private var adLoader: NativeAdLoader2? = null
    /**
     * The loading dialog shown while an episode is sent to a cast device. It is set on
     * UiEvent.Init and dismissed on Ready or Error.
     */
    private var castProgress: Dialog? = null

    /** The tags screen hands the series' tags back when it closes. */
    private val tagsScreen = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        @Suppress("DEPRECATION")
        val envelop = result.data?.getParcelableExtra<DramaTagsEnvelop>(EXTRA_DRAMA_TAGS_ENVELOP)
        // A cancelled tags screen, or one that returns no envelope, leaves the current tags
        // unchanged.
        if (result.resultCode == Activity.RESULT_OK && envelop != null) {
            viewModel.screenReceiveDataFromAboveScreen(envelop)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to exist before the controllers below are built, since each one is built
        // on part of it.
        binding = ChannelPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        screenLifecycle = viewModel

        loadingController = DramaInfoLoadingController(binding.thumbnailBinding)
        dramaInfoView = DramaInfoView(get<MemberManager>(), viewModel, binding)
        dramaInfoPlayerView = DramaInfoController(viewModel, binding.badgeBinding)
        relatedVideoView = DramaRelatedVideoView(binding)
        detailSheetController = DramaDetailSheetController(supportFragmentManager)
        episodeSheetController = DramaSeriesEpisodeSheetController(supportFragmentManager, viewModel)

        // Shows the name passed in the intent before the series has loaded.
        dramaInfoView.bindDramaName(intent.getStringExtra(EXTRA_DRAMA_NAME).orEmpty())
        // The trailer controls start in their DEFAULT state. onPrepared and applyPlaybackCommand
        // later move them to PLAY, PAUSE or END.
        dramaInfoPlayerView.setState("DEFAULT")
        // The tags entry stays hidden until the dramaTagsEnvelop observer sees a non-null
        // envelope.
        binding.headerBinding.root.isVisible = false
        setupListeners()
        observeViewModel()
        // screenCreate comes last so that the listeners and observers are in place before fetching
        // starts. The scene and ad states are pulses that reset at once, and an observer attached
        // later would only see the reset value.
        viewModel.screenCreate()
    }

    override fun onStart() {
        super.onStart()
        // screenStart loads user data and recommendations. When a trailer position was saved, it
        // also asks for a paused seek to that position.
        viewModel.screenStart()
    }

    override fun onResume() {
        super.onResume()
        // Resuming traces the page view, fetches the voice campaign and sends a pending
        // smart-channel impression.
        viewModel.screenResume()
    }

    override fun onPause() {
        // The view model is told before the base class. Its screenPause posts Buffering, which
        // pauses the trailer through applyPlaybackCommand.
        viewModel.screenPause()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // The trailer resumes from here when the page is started again.
        player?.let { viewModel.positionInMillis = it.currentPosition }
        // The player is released on every stop. On the next screenStart the saved position comes
        // back as a Seek, which finds no player and loads the trailer paused at that spot.
        releasePlayer()
    }

    override fun onDestroy() {
        // The loader is destroyed only here. A Closed ad state only releases its ad, so the same
        // loader is reused if ads come back.
        adLoader?.destroy()
        adLoader = null
        super.onDestroy()
    }

    @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The player's end: its recommendations and prompts, as the watch records page does.
        if (requestCode == REQUEST_CODE_PLAYER && Activity.RESULT_OK == resultCode && null != data) {
            // The player's result uses this screen's id and name keys. A missing string becomes
            // empty and a missing flag becomes false.
            val aboveScreenData = AboveScreenData(
                true,
                data.getStringExtra(EXTRA_DRAMA_ID) ?: "",
                data.getStringExtra(EXTRA_DRAMA_NAME) ?: "",
                data.getBooleanExtra("extra_is_last_episode", false),
                data.getBooleanExtra("extra_not_deliver_ad", false)
            )
            // The view model sends this straight back as UiEvent.ShowAboveScreen, which
            // handleUiEvent passes on to PlaybackPrompts.
            viewModel.handleDramaRecommendationAfterPlayerFinish(aboveScreenData)
        }
    }

    private fun setupListeners() {
        // Back goes through the dispatcher, so any registered back callbacks run before the
        // default handling.
        dramaInfoView.setBackClickListener { onBackPressedDispatcher.onBackPressed() }
        dramaInfoView.setShareClickListener { viewModel.shareClick() }
        dramaInfoView.setFavoriteClickListener { viewModel.favoriteClick() }
        dramaInfoView.setTitleClickListener { viewModel.introMoreClick() }
        dramaInfoView.setStatusClickListener { viewModel.ratingClick() }
        // The primary button uses a click listener that dramaInfoView builds itself, not a
        // view-model call.
        dramaInfoView.setPrimaryClickListener(dramaInfoView.createEpisodeClickListener())
        dramaInfoView.setVoiceClickListener { viewModel.voiceCampaignClick() }
        dramaInfoView.setMissionClickListener { viewModel.torreVanClick() }
        // Pull-to-refresh runs refresh, which also reloads user data and recommendations.
        dramaInfoView.setRefreshListener { viewModel.refresh() }
        // A tap on the cast button is taken (and goes no further) when the member may not cast.
        dramaInfoView.setToolbarTouchListener { _, event ->
            event.action == MotionEvent.ACTION_DOWN && viewModel.mediaRouteClick()
        }
        // The header opens the tags screen: commentClick posts UiEvent.Back, and handleUiEvent
        // maps that to openTags.
        binding.headerBinding.root.setOnClickListener { viewModel.commentClick() }

        // The play button and the thumbnail both send Playing, which toggles the trailer between
        // loading, playing and paused.
        dramaInfoPlayerView.setPlaybackClickListener { viewModel.playbackClick() }
        dramaInfoPlayerView.setThumbnailClickListener { viewModel.playbackClick() }

        relatedVideoView.setOnItemClickListener { position -> viewModel.btsClick(position) }
        relatedVideoView.setOnDramaClickListener { position, item -> viewModel.recommendationClick(position, item) }
        // Load-more and see-all each set one of the four ready flags that
        // handleRecommendationImpressmentEvent waits for before it sends the recommendation
        // impression.
        relatedVideoView.setOnLoadMoreListener {
            viewModel.isRecommendViewReady = true
            dramaInfoView.refreshEpisodes()
        }
        relatedVideoView.setOnSeeAllClickListener {
            viewModel.isBtsViewReady = true
            dramaInfoView.refreshEpisodes()
        }
    }

    private fun observeViewModel() {
        // Runs on every load, including refresh. It hides the shimmer, rebinds the views, updates
        // the play label and marks the series as ready.
        viewModel.dramaInfo.observe(this) { info ->
            loadingController.hideShimmer()
            dramaInfoView.bindDramaInfo(info)
            updatePlayLabel()
            viewModel.isDramaReady = true
            // The trailer area shows the first trailer's picture until it plays.
            val firstPart = info.trailers.firstOrNull()?.trailersDetails?.firstOrNull()
            // Without a first trailer part the whole trailer area is hidden. A part without a
            // thumbUrl keeps whatever thumbnail was already there.
            binding.badgeBinding.root.isVisible = firstPart != null
            firstPart?.thumbUrl?.let { dramaInfoPlayerView.loadThumbnail(it) }
        }
        viewModel.drama.observe(this) { drama -> dramaInfoView.bindDrama(drama) }
        viewModel.status.observe(this) { dramaInfoView.bindStatus(it) }
        viewModel.scheduleDescription.observe(this) { dramaInfoView.bindDescription(it) }
        // A new last-watched episode changes which episode the play label names.
        viewModel.lastWatchEpisodeId.observe(this) { episodeId ->
            dramaInfoView.setEpisodeId(episodeId)
            updatePlayLabel()
        }
        viewModel.watchRecords.observe(this) { episodeSheetController.setWatchRecords(it) }
        // The heart animation plays only when playAnimation is set, which saveFavorite's success
        // does; other updates change only the text and the icon.
        viewModel.favoriteData.observe(this) { favorite ->
            dramaInfoView.setFavoriteText(favorite.text)
            dramaInfoView.setFavoriteIcon(favorite.iconDrawableRes)
            if (favorite.playAnimation) {
                dramaInfoView.setFavoriteAnimationVisible(true)
                dramaInfoView.playFavoriteAnimation()
            }
        }
        viewModel.personalRating.observe(this) { rating ->
            dramaInfoView.setUserRating(rating)
            dramaInfoView.updateRatingText()
        }
        viewModel.ratingDrawableRes.observe(this) { dramaInfoView.setStarRatingIcon(it) }
        viewModel.torreVanIconUrl.observe(this) { url -> url?.let { dramaInfoView.loadTorreVan(it) } }
        viewModel.torreVanVisible.observe(this) { dramaInfoView.setTorreVanVisible(it) }
        viewModel.voiceCampaignIconUrl.observe(this) { url -> url?.let { dramaInfoView.loadVoiceImage(it) } }
        viewModel.voiceCampaignVisible.observe(this) { dramaInfoView.setVoiceVisible(it) }
        viewModel.refreshing.observe(this) { dramaInfoView.setRefreshing(it) }
        viewModel.quavoNia.observe(this) { dramaInfoView.bindQuavoNia(it) }
        // A failed fetch posts null. That gives an empty list, which hides the section.
        viewModel.recommendation.observe(this) { section ->
            val dramas = section?.datas.orEmpty()
            relatedVideoView.setTitle(section?.title)
            relatedVideoView.setDramas(dramas)
            relatedVideoView.setVisible(dramas.isNotEmpty())
        }
        viewModel.btsList.observe(this) { btsList ->
            relatedVideoView.setBtsList(btsList)
            relatedVideoView.setTrailerOrBehindTheScenesVisible(btsList.isNotEmpty())
        }
        viewModel.dramaTagsEnvelop.observe(this) { binding.headerBinding.root.isVisible = it != null }
        // Each command is applied as it is delivered; the same path is used by the view model's
        // pause requests and by the player's own end event.
        viewModel.trailersPlayerState.observe(this) { command -> applyPlaybackCommand(command) }
        // A seek from the time bar is dropped when no trailer is loaded.
        viewModel.timeBar.observe(this) { positionInMillis -> player?.seekTo(positionInMillis) }
        // Volume is all or nothing: 1 when enabled and 0 when muted. loadTrailer applies the same
        // rule to a new player.
        viewModel.volume.observe(this) { enabled ->
            dramaInfoPlayerView.setVolumeEnabled(enabled)
            dramaInfoPlayerView.setVolumeIcon(if (enabled) R.drawable.ic_button_sound_on else R.drawable.ic_button_sound_off)
            player?.volume = if (enabled) 1f else 0f
        }
        // Active and Closed arrive as pulses that are followed at once by Idle, which is ignored
        // here.
        viewModel.adState.observe(this) { state ->
            when (state) {
                ScreenState.Active -> loadBottomAd()
                ScreenState.Closed -> {
                    // Closing releases the current ad and empties the compose slot, but keeps the
                    // loader for later.
                    adLoader?.releaseAd()
                    binding.composeTop.setContent {}
                }
                else -> Unit
            }
        }
        viewModel.sceneState.observe(this) { event -> handleUiEvent(event) }
        viewModel.errorState.observe(this) { result -> handleError(result) }
    }

    /** The play button names the episode it plays: the last watched one, else the first. */
    private fun updatePlayLabel() {
        binding.emptyText.text = dramaInfoView.getEpisodeLabel()
    }

    /**
     * Each event arrives once, because the view model resets sceneState to None right after
     * setting it. None and any unlisted event fall to else.
     */
    private fun handleUiEvent(event: UiEvent) {
        when (event) {
            // introMoreClick: the series' details
            UiEvent.Refresh -> viewModel.dramaInfo.value?.let { detailSheetController.show(it) }
            // episodeExpandingClick: all the episodes, with their downloads
            UiEvent.Retry -> viewModel.dramaInfo.value?.let { episodeSheetController.show(it) }
            // commentClick: the series' tags
            UiEvent.Back -> openTags()
            is UiEvent.ShowBts -> navigator.showBtsInfo(dramaId, event.btsList, event.position)
            is UiEvent.Rating2 -> DownloadDialogs.createRatingDialog(this, event.rating) { rating ->
                viewModel.sendRating(rating)
                // The star animation plays as soon as a rating is picked, before sendRating's
                // request answers. A failed request comes back later as ErrorResult.RatingError.
                dramaInfoView.setStarRatingVisible(true)
                dramaInfoView.playStarRatingAnimation()
            }.show()
            is UiEvent.OpenUrl -> navigator.shareContent(event.url, dramaName)
            is UiEvent.ChildLockAlert -> showChildLockAlert(event)
            is UiEvent.VoiceCampaignShown -> VoiceCampaignDialogFragment
                .newInstance(event.voiceCampaign, event.dramaId, event.dramaName)
                .show(supportFragmentManager, VoiceCampaignDialogFragment::class.java.simpleName)
            is UiEvent.TorreVan -> showTorreVan(event)
            is UiEvent.ShowAboveScreen -> PlaybackPrompts.showPrompts(
                this,
                event.aboveScreenData.dramaId,
                event.aboveScreenData.dramaName,
                event.aboveScreenData.isLastEpisode,
                event.aboveScreenData.notDeliverAd,
                get<RecommendationApi>(),
                get<ContentRepository>(),
                get<Preferences>(),
                get<MemberManager>(),
                get<Tracker>(named("tracker")),
                navigator
            ) {}
            UiEvent.ShowEpisodeRemovedToast -> Toast.makeText(this, R.string.episode_not_yet, Toast.LENGTH_SHORT).show()
            // mediaRouteClick: casting is for VIP members and bought episodes
            UiEvent.Dismiss -> {
                viewModel.traceMediaRouteButtonNeedVipDialogImpression()
                // Only a user who is not VIP and owns no episode of the series reaches this
                // dialog. Its confirm button opens the purchase screen.
                AppDialogs.showCommonDialog(
                    context = this,
                    title = getString(R.string.remind_upgrade_vip_dialog_title),
                    positiveText = getString(R.string.remind_upgrade_vip_dialog_confirm),
                    onPositiveClick = { viewModel.showPurchase(); false },
                    negativeText = getString(R.string.remind_upgrade_vip_dialog_cancel),
                ).show()
            }
            // An episode thrown to the cast device: loading, then done or failed.
            UiEvent.Init -> castProgress = AppDialogs.showLoadingDialog(this).also { it.show() }
            // After Ready or Error the view model also sends None from doFinally, which falls to
            // else.
            UiEvent.Ready -> castProgress?.dismiss()
            is UiEvent.Error -> {
                castProgress?.dismiss()
                errorDialogHelper.onError(event.errorInfo)
            }
            else -> Unit
        }
    }

    private fun openTags() {
        // Nothing opens while no envelope is loaded. The tags screen's result comes back through
        // tagsScreen.
        val envelop = viewModel.dramaTagsEnvelop.value ?: return
        tagsScreen.launch(
            Intent(this, JalleZoActivity::class.java)
                .putExtra(EXTRA_DRAMA_ID, dramaId)
                .putExtra(EXTRA_DRAMA_NAME, dramaName)
                .putExtra(EXTRA_DRAMA_TAGS_ENVELOP, envelop)
        )
    }

    /** The mission's sticker: its name and message; OK opens the mission's page. */
    private fun showTorreVan(event: UiEvent.TorreVan) {
        // A blank campaignUrl means OK only closes the dialog.
        val detail = event.torreVanProgress.torreVanDetail
        AppDialogs.showCommonDialog(
            context = this,
            title = detail.name,
            message = detail.message,
            positiveText = getString(android.R.string.ok),
            onPositiveClick = {
                if (detail.campaignUrl.isNotBlank()) navigator.showWeb(detail.campaignUrl)
                false
            },
        ).show()
    }

    /**
     * The child lock stands before an R-rated series' video: the PIN, the sign-in it needs, or the
     * setting that lifts it; [UiEvent.ChildLockAlert.callback] plays the video once it is passed.
     */
    private fun showChildLockAlert(event: UiEvent.ChildLockAlert) {
        when (event.alertType) {
            ChildLock.AlertType.INPUT -> {
                viewModel.traceChildLockInputImpression(event.episodeId, event.isOfficial)
                // Declared before it is assigned so the onFilled callback can refer to it. It is
                // null only until showChildLockDialog returns.
                var dialog: AlertDialog? = null
                dialog = AppDialogs.showChildLockDialog(
                    context = this,
                    cancelable = false,
                    onFilled = { pin ->
                        viewModel.verifyChildLock(pin) { correct ->
                            if (correct) {
                                // After a correct PIN the dialog is closed and dropped before the
                                // callback plays the video.
                                dialog?.dismiss()
                                dialog = null
                                event.callback()
                            } else {
                                (dialog?.window?.decorView?.getTag(R.id.pin_code_screen_binding) as? PinCodeScreenBinding)?.let {
                                    // On a wrong PIN the dialog's decor view is expected to carry
                                    // its PinCodeScreenBinding under the pin_code_screen_binding
                                    // tag. The hint is shown and the entered digits are cleared so
                                    // the PIN can be entered again; without that tag nothing
                                    // changes.
                                    it.subtitle.visibility = View.VISIBLE
                                    it.pinCode.clearPin()
                                }
                            }
                        }
                    },
                    onCloseClick = {},
                )
                dialog?.show()
            }
            // The user must sign in first. The primary button opens the landing portal marked as
            // coming from the child lock, and the video does not play from this dialog.
            ChildLock.AlertType.LOGIN -> {
                viewModel.traceChildLockLoginImpression()
                AppDialogs.showCommonDialogWithDefaults(
                    this,
                    title = getString(R.string.child_lock_require_login_title),
                    message = getString(R.string.child_lock_require_login_description),
                    primaryBtnText = getString(R.string.child_lock_require_login_primary),
                    secondaryBtnText = getString(R.string.child_lock_require_login_secondary),
                    iconId = R.drawable.img_pin_lock,
                    onPrimaryBtnClick = {
                        viewModel.showLandingPortalFromChildLock(getString(R.string.child_lock_require_login_primary))
                        false
                    },
                ).show()
            }
            // The primary button turns the child lock off and plays the video only if the lock
            // really closed. The secondary button opens the help screen through showChildLock
            // instead.
            ChildLock.AlertType.SETTINGS -> {
                viewModel.traceChildLockSettingImpression()
                AppDialogs.showCommonDialogWithDefaults(
                    this,
                    title = getString(R.string.child_lock_auto_remove_for_minors_title),
                    message = getString(R.string.child_lock_auto_remove_for_minors_description),
                    iconId = R.drawable.img_teen_watching,
                    primaryBtnText = getString(R.string.child_lock_auto_remove_for_minors_primary),
                    secondaryBtnText = getString(R.string.child_lock_auto_remove_for_minors_secondary),
                    onPrimaryBtnClick = {
                        viewModel.closeChildLock(event.callback)
                        false
                    },
                    onSecondaryBtnClick = {
                        viewModel.showChildLock(getString(R.string.child_lock_open_settings))
                        false
                    },
                    verticalButtons = true,
                ).show()
            }
            // The lock does not apply here, so the video plays at once.
            ChildLock.AlertType.SKIP -> event.callback()
        }
    }

    /**
     * Only the series fetch reports TimeoutError, so only that error offers a retry, which runs
     * refresh. Every other error goes to the shared error dialog. The initial Dismissed value
     * falls to else, so nothing shows when observation starts.
     */
    private fun handleError(result: ErrorResult) {
        when (result) {
            // The series could not be fetched: try again.
            is ErrorResult.TimeoutError -> AppDialogs.showCommonDialog(
                context = this,
                message = getString(R.string.all_unexpected_error_message_retry),
                positiveText = getString(R.string.label_retry_button),
                onPositiveClick = { viewModel.refresh(); false },
                negativeText = getString(android.R.string.cancel),
            ).show()
            is ErrorResult.RatingError -> errorDialogHelper.onError(result.errorInfo)
            is ErrorResult.ApiError -> errorDialogHelper.onError(result.errorInfo)
            is ErrorResult.NetworkError -> errorDialogHelper.onError(result.errorInfo)
            is ErrorResult.ServerError -> errorDialogHelper.onError(result.errorInfo)
            is ErrorResult.ParseError -> errorDialogHelper.onError(result.errorInfo)
            is ErrorResult.ClientError -> errorDialogHelper.onError(result.errorInfo)
            is ErrorResult.ValidationError -> errorDialogHelper.onError(result.errorInfo)
            is ErrorResult.UnknownError -> errorDialogHelper.onError(result.errorInfo)
            else -> Unit
        }
    }

    /** The native ad at the bottom of the page; with no ad to show the place stays empty. */
    private fun loadBottomAd() {
        // The loader is built once and stored before load is called, so later Active states reuse
        // it. The request carries the page's keywords and the drama id as targeting.
        val loader = adLoader ?: NativeAdLoader2(
            AdFactory.newInterstitialAd(
                this,
                "/NETWORK_CODE/App_Native/Android_NativeAD_DramaPageBottom",
                KeywordsHelper.loadKeywords(this),
                "drama_id" to dramaId,
            ),
            object : AdListenerAdapter<AdRequest.InfoEpisodeRequest, AdState.InfoEpisodeState>() {
                override fun onShowSuccess(params: AdRequest.InfoEpisodeRequest, response: AdState.InfoEpisodeState) {
                    // An ad that comes without a view leaves the slot as it is.
                    val adView = response.view ?: return
                    binding.composeTop.setContent { AdScene { AdViewHost(adView) } }
                }

                override fun onLoadFailed(params: AdRequest.InfoEpisodeRequest, error: AdException) {
                    // A failed load empties the slot, so nothing is drawn there.
                    binding.composeTop.setContent {}
                }
            },
            NativeAdBottomPlacement(dramaId),
        ).also { adLoader = it }
        loader.load()
    }

    private fun applyPlaybackCommand(command: PlaybackCommand) {
        when (command) {
            is PlaybackCommand.Seek -> {
                // Seek comes from screenStart or the watch-record check. It moves a loaded trailer
                // in place; with nothing loaded it loads the trailer at that position, playing or
                // paused as asked.
                val player = player
                if (player == null || trailer == null) {
                    loadTrailer(command.positionInMillis, command.playWhenReady)
                } else {
                    player.seekTo(command.positionInMillis)
                    player.playWhenReady = command.playWhenReady
                }
            }
            // The trailer's play button: it plays a stopped or paused trailer and pauses a
            // playing one.
            PlaybackCommand.Playing -> {
                val player = player
                when {
                    player == null || trailer == null -> loadTrailer(viewModel.positionInMillis, true)
                    player.isPlaying -> {
                        player.pause()
                        dramaInfoPlayerView.setState("PAUSE")
                    }
                    else -> {
                        player.play()
                        dramaInfoPlayerView.setState("PLAY")
                    }
                }
            }
            // Pausing keeps the player loaded, so the next Playing resumes from the same spot.
            // Dialogs and sheets that open over the page send Buffering to get this.
            PlaybackCommand.Paused, PlaybackCommand.Buffering -> player?.pause()
            PlaybackCommand.Stopped -> {
                // The next play starts the trailer again from its beginning.
                viewModel.positionInMillis = 0L
                releasePlayer()
                dramaInfoPlayerView.setState("END")
            }
        }
    }

    /**
     * The first part of the drama's first trailer; null when the drama has none or is not loaded.
     */
    private fun trailerLink(info: DramaInfo?): String? =
        info?.trailers?.firstOrNull()?.trailersDetails?.firstOrNull()?.link?.takeIf { it.isNotBlank() }

    private fun loadTrailer(positionInMillis: Long, play: Boolean) {
        // With no playable link the call does nothing.
        val link = trailerLink(viewModel.dramaInfo.value) ?: return
        // The old player is released first, so at most one player is attached to the texture view
        // at a time.
        releasePlayer()
        val player = Description.obtainPlayer(this)
        player.attachTextureView(binding.badgeBinding.playerView)
        // A volume value that is not yet set counts as muted.
        player.volume = if (viewModel.volume.value == true) 1f else 0f
        // The listener gets the autoplay flag so that onPrepared can set the controls to PLAY or
        // PAUSE.
        val listener = DramaInfoPlayerListener(play, this, player)
        player.addListener(listener)
        // The time bar follows the trailer, and the page keeps its position for the traces.
        player.addPositionListener { position, _, duration, _, _, _ ->
            dramaInfoPlayerView.setDuration2(duration)
            dramaInfoPlayerView.setPosition(position)
            viewModel.positionInMillis = position
        }
        val source = UriSource(this, Uri.parse(link))
        player.loadMediaItem(source, positionInMillis, play, true)
        // The fields are stored only once the player is fully wired. They mirror releasePlayer,
        // which clears all three.
        this.player = player
        this.playerListener = listener
        this.trailer = source
    }

    private fun releasePlayer() {
        // Does nothing when no player is loaded. Otherwise the listener is detached before
        // release, and the playing flag, the panel state and the play icon are reset as if the
        // trailer had paused.
        val player = player ?: return
        playerListener?.let { player.removeListener(it) }
        player.release()
        this.player = null
        this.playerListener = null
        this.trailer = null
        isVideoPlaying = false
        playbackIndicator.isActivated = false
        dramaInfoPlayerView.setPlaybackIconVisible(true)
    }

    /**
     * Writes a debug log line under the activity's tag.
     */
    fun logPlayerEvent(event: String) {
        Logger.debug(TAG, "Trailer player: $event")
    }

    // The trailer's values DramaInfoViewModel.traceVideoPlayingStarted reports, in its order:
    // the playing quality, the video's orientation, the speed and the trailer's duration.

    fun playingContentIdProvider(): String = AnalyticsEvents.getResolutionLabel(player?.videoFormat) ?: ""

    fun playingContentNameProvider(): String? = AnalyticsEvents.getFormatOrientation(player?.videoFormat)

    /**
     * With no player, the speed is reported as 1, which reads "1.0".
     */
    fun playingSourceProvider(): String = (player?.speed ?: 1f).toString()

    /**
     * Reports 0 when no player is loaded.
     */
    fun playingStartPositionProvider(): Long = player?.duration ?: 0L
}

/**
 * The bottom ad's tracker: a fixed placement name, with the drama id as the page id.
 */
class NativeAdBottomPlacement(
    pageId: String,
) : BaseAdTracker<AdState.InfoEpisodeState>("native_ad_drama_page_bottom", pageId)

// Keeps the drama page's player views and tracking in sync with the player's state
class DramaInfoPlayerListener(
    private val autoPlay: Boolean,
    private val activity: DramaInfoActivity,
    private val player: PlayerWrapper,
) : PlayerWrapper.Listener {

    /**
     * Each play marks the page as playing, hides the play icon and activates the trailer panel.
     */
    override fun onPlay(playable: Playable) {
        activity.isVideoPlaying = true
        activity.dramaInfoPlayerView.setPlaybackIconVisible(false)
        activity.playbackIndicator.isActivated = true
        if (!player.isPlaying()) {
            activity.logPlayerEvent("pause")
        }
        // Only the first play of this activity instance sends the start trace; its values come
        // from the activity's provider methods.
        if (!activity.hasTracedVideoStart) {
            activity.hasTracedVideoStart = true
            activity.viewModel.traceVideoPlayingStarted(
                activity.playingContentIdProvider(),
                activity.playingContentNameProvider(),
                activity.playingSourceProvider(),
                activity.playingStartPositionProvider(),
            )
        }
    }

    /**
     * The end goes through the view model, so Stopped comes back through trailersPlayerState.
     * applyPlaybackCommand then resets the saved position to 0, releases the player and shows the
     * END state.
     */
    override fun onComplete(playable: Playable) {
        activity.viewModel.playerStateChange(PlaybackCommand.Stopped)
        activity.logPlayerEvent("video ended")
    }

    /**
     * When the trailer is ready with autoplay, it traces the play click and shows PLAY; without
     * autoplay it shows PAUSE. The page is told in both cases whether the trailer plays.
     */
    override fun onPrepared(playable: Playable) {
        if (autoPlay) {
            activity.viewModel.tracePlaybackClickEvent()
            activity.dramaInfoPlayerView.setState("PLAY")
        } else {
            activity.dramaInfoPlayerView.setState("PAUSE")
        }
        activity.dramaInfoView.setPlaying(autoPlay)
        activity.dramaInfoPlayerView.setPlaybackClickListener {
            activity.viewModel.playbackClick()
        }
        // If a sheet or dialog opened while the trailer was loading, this pauses the trailer now.
        activity.viewModel.checkDialogIsShowing()
    }

    override fun onBuffering(playable: Playable) {}

    override fun onTimelineChanged(playable: Playable, timelineType: Int) {}

    /**
     * Reverses onPlay's flag and view changes.
     */
    override fun onPause(playable: Playable) {
        activity.isVideoPlaying = false
        activity.dramaInfoPlayerView.setPlaybackIconVisible(true)
        activity.playbackIndicator.isActivated = false
    }
}
