/*
 * Builds once, per instance, the parts a Media3 preload setup needs. These are a
 * DefaultPreloadManager running on its own started HandlerThread and a distance-based ranking
 * strategy that it consults. On request it also supplies a factory for players with the same
 * buffer durations. All wiring happens in init. The getters and createPlayer then hand out these
 * objects until release shuts down the preload manager and its thread. The ranking strategy is
 * shared, so calling setCurrentIndex on it changes the answers the preload manager gets from its
 * next query onward.
 */
package playback.exo

import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import androidx.media3.exoplayer.source.preload.TargetPreloadStatusControl
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.util.EventLogger
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import android.content.Context
import android.os.HandlerThread
import android.os.Process
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import app.player2.ExoPlayers
import app.player3.DefaultPlayerPool
import app.player3.PlayerPool
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList
import androidx.media3.exoplayer.DefaultRenderersFactory

/**
 * Acts as the factory to produce preload components for Exo player to use:
 * The player instance, priority strategy, and the PreloadControl.
 */
class PreloadManager(
    private val context: Context,
    private val minBufferMs: Int = 5_000,
    private val maxBufferMs: Int = 20_000,

    private val bufferForPlayback: Int = 500,
    private val bufferForPlaybackAfterRebufferMs: Int = 5_000,
) {

    companion object {
        /**
         * Reported as the type of every factory that createPlayer returns.
         */
        private const val PLAYBACK_PRIORITY = 1
    }

    /** The thread whose looper the preload control runs on. */
    private val playbackThread: HandlerThread = HandlerThread("ExoPreload:Playback", Process.THREAD_PRIORITY_AUDIO)
    /**
     * Holds a DefaultLoadControl; it is used only to supply its allocator to the preload manager
     * in init.
     */
    private val player: DefaultLoadControl
    /**
     * Holds a DefaultRenderersFactory with decoder fallback enabled; it is used only to build the
     * renderer capabilities list for preloading.
     */
    private val trackSelector: RenderersFactory
    private val priorityStrategy: PreloadRankingStrategy
    private val preloadControl: DefaultPreloadManager

    /**
     * Set by release and never cleared, so a released instance cannot be used again.
     */
    private var released = false

    /** No-op invalidation listener. */
    fun warmUp() {
    }

    /**
     * Each call returns a new factory that takes this manager's buffer durations; the debuggable
     * flag is set here.
     */
    fun createPlayer(debuggable: Boolean): DefaultPlayerPool.PlayerFactory {
        checkNotReleased()

        val factory = PlayerFactory(context, minBufferMs, maxBufferMs, bufferForPlayback, bufferForPlaybackAfterRebufferMs)
        factory.setDebuggable(debuggable)

        return factory
    }

    fun getPriorityStrategy(): PreloadRankingStrategy {
        checkNotReleased()
        return priorityStrategy
    }

    fun getPreloadControl(): DefaultPreloadManager {
        checkNotReleased()
        return preloadControl
    }

    /** Releases the preload control and quits its thread; every getter and createPlayer throws afterwards. */
    fun release() {
        released = true
        preloadControl.release()
        // Quit safely, so the release the preload control posts to the thread still runs.
        playbackThread.quitSafely()
    }

    /**
     * Throws an IllegalStateException with no message once release has run.
     */
    private fun checkNotReleased() {
        if (released) {
            throw IllegalStateException()
        }
    }

    init {
        // The thread must be started before its looper is read at the end of init, because
        // HandlerThread.getLooper returns null for a thread that has not started. playbackThread
        // is declared above this block, so it is already assigned here.
        playbackThread.start()

        // DefaultLoadControl.Builder checks the durations against each other, so inconsistent
        // values such as minBufferMs greater than maxBufferMs fail here during construction.
        player = DefaultLoadControl.Builder()
            .setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlayback, bufferForPlaybackAfterRebufferMs)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()

        trackSelector = DefaultRenderersFactory(context).apply {
            setEnableDecoderFallback(true)
        }

        priorityStrategy = PreloadRankingStrategy()

        val sourceFactory = DefaultMediaSourceFactory(context)
        // init links this DefaultTrackSelector to warmUp as its invalidation listener and to the
        // singleton bandwidth meter, which is also passed to the preload manager below.
        val renderersFactory = DefaultTrackSelector(context).apply {
            init(::warmUp, DefaultBandwidthMeter.getSingletonInstance(this@PreloadManager.context))
        }
        val loadControl = DefaultBandwidthMeter.getSingletonInstance(context)
        val analyticsFactory = DefaultRendererCapabilitiesList.Factory(trackSelector)

        val defaultAnalyticsCollector = player.allocator
        // The arguments follow the constructor's order: ranking control, media source factory,
        // track selector, bandwidth meter, renderer capabilities list factory, allocator, and the
        // preload thread's looper.
        preloadControl = DefaultPreloadManager(
            priorityStrategy,
            sourceFactory,
            renderersFactory,
            loadControl,
            analyticsFactory,
            defaultAnalyticsCollector,
            playbackThread.looper,
        )
    }

    private class PlayerFactory(
        private val context: Context,
        private val minBufferMs: Int,
        private val maxBufferMs: Int,

        private val bufferForPlayback: Int,
        private val bufferForPlaybackAfterRebufferMs: Int,
    ) : DefaultPlayerPool.PlayerFactory {
        private var debuggable = false
        /**
         * The counter goes up only after a player is built, so the first session name ends in 0.
         */
        private var sessionCount = 0

        override val type: Int = PLAYBACK_PRIORITY

        override fun createPlayer(): PlayerPool.PlayerHandle {
            // Each player gets a fresh load control, so pooled players share buffer state neither
            // with each other nor with the preload manager's load control.
            val player = DefaultLoadControl.Builder()
                .setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlayback, bufferForPlaybackAfterRebufferMs)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build()

            // a tag for logging purpose.
            val sessionName = "CDPro2-${sessionCount}"
            val exoPlayer = ExoPlayers.create(context, player)

            // The debuggable flag is read when each player is created, so setDebuggable affects
            // only players made afterwards.
            if (debuggable) {
                exoPlayer.addAnalyticsListener(EventLogger(sessionName))
            }
            sessionCount++

            return DefaultPlayerPool.ExoPlayerWrapper(exoPlayer, sessionName)
        }

        fun setDebuggable(debuggable: Boolean) {
            this.debuggable = debuggable
        }
    }

    /**
     * currentIndex starts at -1, so until setCurrentIndex is called, item 0 is at distance 1 and
     * item 1 is at distance 2.
     */
    class PreloadRankingStrategy(private var currentIndex: Int = -1) : TargetPreloadStatusControl<Int> {

        override fun getTargetPreloadStatus(item: Int): TargetPreloadStatusControl.PreloadStatus? {
            // The ranking data is the item's index in the playlist.
            val playlistItem = (item as Number).toInt()
            return stageFor(playlistItem)
        }

        /** Only items one or two positions away from the current index are preloaded. */
        fun stageFor(rankingData: Int): DefaultPreloadManager.Status? {
            val currentIndex = currentIndex

            // With currentIndex 5, items 3 and 7 get stage 2 with 500L, and items 4 and 6 get
            // stage 2 with 1000L. Item 5 itself and anything farther away get null.
            if (Math.abs(rankingData - currentIndex) == 2) {
                return DefaultPreloadManager.Status(2, 500L)
            }
            if (Math.abs(rankingData - currentIndex) == 1) {
                return DefaultPreloadManager.Status(2, 1000L)
            }

            return null
        }

        fun setCurrentIndex(index: Int) {
            currentIndex = index
        }

    }
}
