package com.welsavo.app.brivetec.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.drama4.DramaRepository
import app.eventbus2.EventBus
import app.logging.Logger
import app.navigation.Navigator
import app.player2.PlayerWrapper
import app.ui.binding.VideoPlayerBinding
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import episode.EpisodeUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import media.Playable
import media.UriSource
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import player.Description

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

    private var player: PlayerWrapper? = null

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

    private var playable: Playable? = null
    private var playbackPosition = 0L
    private var isEpisodePlaying = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        adBreakPosition = intent.getIntExtra(EXTRA_EPISODE_ID, 0)

        // Once the drama is loaded, the episode starts where its watch record left off.
        viewModel.dramaTriple.observe(this) { triple ->
            if (triple != null && playable == null) {
                startEpisode(adBreakPosition)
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
        playable?.let { player?.loadAtPosition(it, playbackPosition) }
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
    }

    private fun initPlayer() {
        val player = Description.obtainPlayer(this)
        player.attachSurfaceView(binding.surfaceView)
        player.addCallback(object : PlayerWrapper.PlaybackCallback {
            override fun onReady(playable: Playable) {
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
                    viewModel.traceAutoNextEpisodeEvent(dramaId, adBreakPosition + 1)
                    loadEpisode(adBreakPosition + 1, 0L)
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
            loadEpisode(startEpisodeId, positionMillis)
        }
    }

    private fun loadEpisode(episodeId: Int, positionMillis: Long) {
        adBreakPosition = episodeId
        disposables.add(
            dramaRepo.getEpisodePlayUrl(dramaId, episodeId, true, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ episode ->
                    val url = episode.partInfo.sourceInfo?.dash?.url ?: return@subscribe
                    val source = UriSource(this, Uri.parse(url))
                    playable = source
                    playbackPosition = positionMillis
                    player?.loadAtPosition(source, positionMillis)
                }, { throwable ->
                    Logger.error(TAG, "Fetch the episode's play url occur exception.", throwable)
                })
        )
    }
}
