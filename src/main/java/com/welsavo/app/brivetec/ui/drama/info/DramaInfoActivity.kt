package com.welsavo.app.brivetec.ui.drama.info

import ad.state.AdState
import ad.tracking.BaseAdTracker
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.logging.Logger
import app.navigation.Navigator
import app.player2.PlayerWrapper
import app.support.isNotBlankText
import app.tracking2.AnalyticsEvents
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.ui.drama.info.entity.DramaOptionalData
import drama.FeedItem
import drama.FeedSection
import media.Playable
import media.UriSource
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import player.Description
import kotlinx.coroutines.launch
import ui.state.EpisodeSectionUiState
import ui.state.ErrorResult
import ui.state.FavoriteData
import ui.state.PlaybackCommand

/**
 * The drama page: the drama's info, its favourite button and its first trailer.
 */
class DramaInfoActivity : LineBaseActivity() {
    companion object {
        private const val TAG = "DramaInfoActivity"
        private const val EXTRA_DRAMA_ID = "extra_drama_id"
        private const val EXTRA_DRAMA_NAME = "extra_drama_name"
        private const val EXTRA_DRAMA_OPTIONAL_DATA = "extra_drama_optional_data"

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

    private val navigator: Navigator by inject { parametersOf(this) }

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

    lateinit var dramaInfoView: DramaInfoPageView
        private set
    lateinit var dramaInfoPlayerView: DramaInfoPlayerView
        private set
    lateinit var playbackIndicator: View
        private set
    private lateinit var trailerView: TextureView

    var isVideoPlaying = false
    var hasTracedVideoStart = false

    private var player: PlayerWrapper? = null
    private var playerListener: DramaInfoPlayerListener? = null
    private var trailer: Playable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_info)
        screenLifecycle = viewModel
        trailerView = findViewById(R.id.drama_info_trailer_view)
        playbackIndicator = findViewById(R.id.drama_info_playback_indicator)
        dramaInfoPlayerView = DramaInfoPlayerView(findViewById(R.id.drama_info_play_button))
        dramaInfoView = DramaInfoPageView(findViewById(android.R.id.content), viewModel)
        dramaInfoView.bindDramaName(intent.getStringExtra(EXTRA_DRAMA_NAME).orEmpty())
        dramaInfoView.setBackClickListener { onBackPressedDispatcher.onBackPressed() }
        dramaInfoView.setFavoriteClickListener { viewModel.favoriteClick() }
        dramaInfoPlayerView.setOnPlaybackClickListener { viewModel.playbackClick() }
        observeViewModel()
        viewModel.screenCreate()
    }

    override fun onStart() {
        super.onStart()
        viewModel.screenStart()
    }

    override fun onResume() {
        super.onResume()
        viewModel.screenResume()
    }

    override fun onPause() {
        viewModel.screenPause()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // The trailer resumes from here when the page is started again.
        player?.let { viewModel.positionInMillis = it.currentPosition }
        releasePlayer()
    }

    private fun observeViewModel() {
        viewModel.dramaInfo.observe(this) { info ->
            dramaInfoView.bindDramaInfo(info)
            // The trailer area shows only for a drama with a trailer to play.
            findViewById<View>(R.id.drama_info_trailer).isVisible = trailerLink(info) != null
        }
        viewModel.status.observe(this) { dramaInfoView.bindStatus(it) }
        viewModel.favoriteData.observe(this) { dramaInfoView.bindFavorite(it) }
        viewModel.trailersPlayerState.observe(this) { command -> applyPlaybackCommand(command) }
        viewModel.recommendation.observe(this) { section ->
            dramaInfoView.bindRecommendation(section) { position, item -> viewModel.recommendationClick(position, item) }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.episodeSection.collect { section ->
                    dramaInfoView.bindEpisodes(section) { episodeId -> viewModel.episodeSlideItemClick(episodeId) }
                }
            }
        }
        viewModel.errorState.observe(this) { result ->
            val errorInfo = when (result) {
                is ErrorResult.ApiError -> result.errorInfo
                is ErrorResult.NetworkError -> result.errorInfo
                is ErrorResult.ServerError -> result.errorInfo
                is ErrorResult.ParseError -> result.errorInfo
                is ErrorResult.ClientError -> result.errorInfo
                else -> null
            }
            errorInfo?.let { errorDialogHelper.onError(it) }
        }
    }

    private fun applyPlaybackCommand(command: PlaybackCommand) {
        when (command) {
            is PlaybackCommand.Seek -> {
                val player = player
                if (player == null || trailer == null) {
                    loadTrailer(command.positionInMillis, command.playWhenReady)
                } else {
                    player.seekTo(command.positionInMillis)
                    player.playWhenReady = command.playWhenReady
                }
            }
            PlaybackCommand.Playing -> {
                val player = player
                if (player == null || trailer == null) {
                    loadTrailer(viewModel.positionInMillis, true)
                } else {
                    player.play()
                }
            }
            PlaybackCommand.Paused, PlaybackCommand.Buffering -> player?.pause()
            PlaybackCommand.Stopped -> {
                // The next play starts the trailer again from its beginning.
                viewModel.positionInMillis = 0L
                releasePlayer()
            }
        }
    }

    /**
     * The first part of the drama's first trailer; null when the drama has none or is not loaded.
     */
    private fun trailerLink(info: DramaInfo?): String? =
        info?.trailers?.firstOrNull()?.trailersDetails?.firstOrNull()?.link?.takeIf { it.isNotBlank() }

    private fun loadTrailer(positionInMillis: Long, play: Boolean) {
        val link = trailerLink(viewModel.dramaInfo.value) ?: return
        releasePlayer()
        val player = Description.obtainPlayer(this)
        player.attachTextureView(trailerView)
        val listener = DramaInfoPlayerListener(play, this, player)
        player.addListener(listener)
        val source = UriSource(this, Uri.parse(link))
        player.loadMediaItem(source, positionInMillis, play, true)
        this.player = player
        this.playerListener = listener
        this.trailer = source
    }

    private fun releasePlayer() {
        val player = player ?: return
        playerListener?.let { player.removeListener(it) }
        player.release()
        this.player = null
        this.playerListener = null
        this.trailer = null
        isVideoPlaying = false
        dramaInfoPlayerView.setPlayButtonVisible(true)
    }

    fun logPlayerEvent(event: String) {
        Logger.debug(TAG, "Trailer player: $event")
    }
}

/**
 * The trailer's play button over the player on the drama page.
 */
class DramaInfoPlayerView(private val playButton: ImageView) {

    fun setPlayButtonVisible(isVisible: Boolean) {
        playButton.isVisible = isVisible
    }

    /**
     * "PLAY" shows the pause icon and "PAUSE" the play icon; any other state changes nothing.
     */
    fun setPlaybackState(state: String) {
        when (state) {
            "PLAY" -> playButton.setImageResource(R.drawable.ic_player_pause)
            "PAUSE" -> playButton.setImageResource(R.drawable.ic_player_play)
        }
    }

    fun setOnPlaybackClickListener(listener: () -> Unit) {
        playButton.setOnClickListener { listener() }
    }
}

/**
 * The drama page's info views: name, year and grade, status, introduction and the favourite
 * button. The trailer scrolls with the page; scrolling it out of sight while it plays pauses it.
 */
class DramaInfoPageView(root: View, private val viewModel: DramaInfoViewModel) {
    private val context = root.context
    private val scrollView: NestedScrollView = root.findViewById(R.id.drama_info_scroll)
    private val trailer: View = root.findViewById(R.id.drama_info_trailer)
    private val back: View = root.findViewById(R.id.drama_info_back)
    private val title: TextView = root.findViewById(R.id.drama_info_title)
    private val year: TextView = root.findViewById(R.id.drama_info_year)
    private val grade: TextView = root.findViewById(R.id.drama_info_grade)
    private val status: TextView = root.findViewById(R.id.drama_info_status)
    private val intro: TextView = root.findViewById(R.id.drama_info_intro)
    private val favorite: TextView = root.findViewById(R.id.drama_info_favorite)
    private val episodes: LinearLayout = root.findViewById(R.id.drama_info_episodes)
    private val recommendations: LinearLayout = root.findViewById(R.id.drama_info_recommendations)

    private var isPlaying = false

    init {
        scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY > trailer.bottom && isPlaying) {
                viewModel.playerStateChange(PlaybackCommand.Buffering)
            }
        }
    }

    fun updatePlayState(isPlaying: Boolean) {
        this.isPlaying = isPlaying
    }

    fun bindDramaName(dramaName: String) {
        title.text = dramaName
    }

    fun bindDramaInfo(dramaInfo: DramaInfo) {
        // The name given by the caller stays; the loaded one fills it only when it was empty.
        if (title.text.isNullOrEmpty()) {
            title.text = dramaInfo.dramaName
        }
        year.text = dramaInfo.year.toString()
        grade.text = context.getString(R.string.drama_page_suitable_age, dramaInfo.contentGradeAge)
        // A negative age hides the grade. Age 0 is still shown.
        grade.isVisible = dramaInfo.contentGradeAge >= 0
        // The editor's comment stands in for the introduction when there is one.
        intro.text = if (isNotBlankText(dramaInfo.editorComment)) dramaInfo.editorComment else dramaInfo.introduction
        intro.isVisible = isNotBlankText(intro.text.toString())
    }

    fun bindStatus(text: String) {
        status.text = text
        status.isVisible = text.isNotEmpty()
    }

    fun bindFavorite(favoriteData: FavoriteData) {
        favorite.text = favoriteData.text
        favorite.setCompoundDrawablesRelativeWithIntrinsicBounds(favoriteData.iconDrawableRes, 0, 0, 0)
    }

    /**
     * One row per episode, its title; a tap gives the episode's id.
     */
    fun bindEpisodes(section: EpisodeSectionUiState, onItemClick: (episodeId: Int) -> Unit) {
        episodes.isVisible = section.isVisible
        episodes.removeAllViews()
        section.items.forEach { item ->
            val row = TextView(context)
            row.text = item.title
            row.setPadding(0, 12, 0, 12)
            row.setOnClickListener { onItemClick(item.episodeId) }
            episodes.addView(row)
        }
    }

    /**
     * The section's title, then one row per recommended drama, its name; a tap gives the row's
     * position and the drama. A failed fetch (null) hides the section.
     */
    fun bindRecommendation(section: FeedSection?, onItemClick: (position: Int, item: FeedItem) -> Unit) {
        val items = section?.datas.orEmpty()
        recommendations.isVisible = items.isNotEmpty()
        recommendations.removeAllViews()
        if (!section?.title.isNullOrEmpty()) {
            val header = TextView(context)
            header.text = section?.title
            header.setTypeface(header.typeface, Typeface.BOLD)
            recommendations.addView(header)
        }
        items.forEachIndexed { position, item ->
            val row = TextView(context)
            row.text = item.dramaName
            row.setPadding(0, 12, 0, 12)
            row.setOnClickListener { onItemClick(position, item) }
            recommendations.addView(row)
        }
    }

    fun setBackClickListener(listener: (View) -> Unit) {
        back.setOnClickListener(listener)
    }

    fun setFavoriteClickListener(listener: (View) -> Unit) {
        favorite.setOnClickListener(listener)
    }
}

/**
 * Tracks the native ad at the bottom of the drama page under a fixed placement key, per page id.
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

    override fun onPlay(playable: Playable) {
        activity.isVideoPlaying = true
        activity.dramaInfoPlayerView.setPlayButtonVisible(false)
        activity.playbackIndicator.isActivated = true
        if (!player.isPlaying()) {
            activity.logPlayerEvent("pause")
        }
        // The video start is traced only once per activity. Later onPlay calls, such as a resume
        // after a pause, skip the trace.
        if (!activity.hasTracedVideoStart) {
            activity.hasTracedVideoStart = true
            // The trace reads the play position from the view model.
            activity.viewModel.positionInMillis = player.currentPosition
            activity.viewModel.traceVideoPlayingStarted(
                AnalyticsEvents.getResolutionLabel(player.videoFormat) ?: "",
                AnalyticsEvents.getFormatOrientation(player.videoFormat),
                player.speed.toString(),
                player.duration,
            )
        }
    }

    override fun onComplete(playable: Playable) {
        activity.viewModel.playerStateChange(PlaybackCommand.Stopped)
        activity.logPlayerEvent("video ended")
    }

    override fun onPrepared(playable: Playable) {
        // autoPlay decides both the initial PLAY/PAUSE state and whether a playback click is
        // traced. The click listener is set again on every prepare.
        if (autoPlay) {
            activity.viewModel.tracePlaybackClickEvent()
            activity.dramaInfoPlayerView.setPlaybackState("PLAY")
        } else {
            activity.dramaInfoPlayerView.setPlaybackState("PAUSE")
        }
        activity.dramaInfoView.updatePlayState(autoPlay)
        activity.dramaInfoPlayerView.setOnPlaybackClickListener {
            activity.viewModel.playbackClick()
        }
        activity.viewModel.checkDialogIsShowing()
    }

    override fun onBuffering(playable: Playable) {}

    override fun onTimelineChanged(playable: Playable, timelineType: Int) {}

    override fun onPause(playable: Playable) {
        activity.isVideoPlaying = false
        activity.dramaInfoPlayerView.setPlayButtonVisible(true)
    }
}
