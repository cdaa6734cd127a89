/*
 * Turns player lifecycle callbacks into PlayerAction dispatches on a redux store, so the store's
 * state follows the player. attach keeps the player wrapper and playlist controller and dispatches
 * a start action. Later callbacks read position, duration and playing flags from that wrapper, and
 * detach dispatches the final figures before dropping both references. Two counters mark the first
 * load after attach and the first ready for each playable. A flag set when the player is paused
 * while suspended is sent with the next load that yields data, then cleared.
 */
package app.player.ad

import android.annotation.SuppressLint
import http.HttpPlayable
import media.Playable
import playlist.Playlist
import app.player.transmitter.MediaType2
import app.player2.PlayerWrapper
import app.player4.PlayerPlugin
import app.player5.DramaEpisodeMediaSource
import app.trigger.TriggerManager
import app.logging.Logger
import com.welsavo.app.brivetec.player.controller.PlayableData
import player.media.BtsInfo2
import player.redux.PlayerAction
import playback.PlaylistController
import redux.Store

class PlayerReduxPlugin(private val store: Store<*>) : PlayerPlugin() {

    /**
     * Set by attach and cleared by detach; while null, dispatched fields fall back to false or 0L,
     * and onPlayerStateChanged dispatches nothing.
     */
    private var player: PlayerWrapper? = null
    private var changer: PlaylistController? = null

    // Increases for each playable that starts loading.
    private var playableIndex = 0
    // Resets to zero when a playable starts loading and increases by one
    // each time it is ready.
    private var positionIndex = 0

    // If suspended at last time.
    private var wasInterrupted: Boolean = false

    override fun onReady(playable: Playable) {
        // initialReady is true only on the first ready since the last onLoadStarted, because
        // positionIndex is read before it is incremented: the first onReady sees 0 and reports
        // true, a second onReady for the same playable sees 1 and reports false.
        store.dispatch(PlayerAction.MediaReady(
                isLive = player?.isIdleOrUnknownDuration ?: false,
                isPlaying = player?.isPlaying ?: false,
                initialReady = positionIndex == 0,
                durationInMillis = player?.duration))
        positionIndex++
    }

    override fun onEnded(playable: Playable) {
        super.onEnded(playable)

        // Without a controller hasNext is false, and without a player both positions are 0L.
        val hasNext = changer?.hasNext() ?: false
        val currentPositionInMs = player?.currentPosition ?: 0L
        // The tracker's position is sent as accumulateMs, apart from the current playback
        // position.
        val totalWatchedDurationInMs = player?.positionTracker?.position ?: 0L
        store.dispatch(PlayerAction.MediaFinish(hasNext = hasNext,
                currentPosition = currentPositionInMs,
                accumulateMs = totalWatchedDurationInMs))
    }

    override fun onFirstPlaybackState(playable: Playable) {
        store.dispatch(PlayerAction.PlayerPauseAction)
    }

    override fun onCurrentMediaChanged(playlist: Playlist<Playable>?, prev: Playable?, next: Playable?) {
        store.dispatch(PlayerAction.PlayerEndAction)
    }

    override fun onLoadStarted(playable: Playable) {
        // Only the three mapped playable types yield data; any other type logs and dispatches
        // nothing, but the counters below still advance.
        val playableData = playable.toPlayableData()

        if (playableData != null) {
            // initialPreparing is true only for the first playable after attach, since attach
            // zeroes playableIndex; the suspension flag is passed once and cleared right after, so
            // it affects one load only.
            store.dispatch(PlayerAction.MediaPreparing(
                mediaTitle = playableData.mediaTitle ?: "",
                playableData = playableData,
                initialPreparing = playableIndex == 0,
                isProgrammaticBlockingPlay = wasInterrupted))

            wasInterrupted = false
        } else {
            Logger.error("PlayerReduxPlugin", "Current playable is unknown type which could not to be stored.")
        }

        // Zeroing positionIndex makes the next onReady report initialReady for this playable.
        playableIndex++
        positionIndex = 0
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        player?.let {
            store.dispatch(
                PlayerAction.PlayerStateChanged(
                    isPlaying = it.isPlaying,
                    isPlayWhenReady = playWhenReady,
                    isUserIntentToPlay = it.isPlaybackAllowed))

            // A pause while the wrapper reports suspended sets the flag; only a load that yields
            // data clears it, so it can outlast loads of unmapped types.
            if (!playWhenReady && it.isSuspended) {
                // Remember player was interrupted.
                wasInterrupted = true
            }
        }
    }

    override fun onBuffering(playable: Playable) {
        store.dispatch(PlayerAction.PlayerIdleAction)
    }

    override fun attach(player: PlayerWrapper, changer: PlaylistController?, triggerCenter: TriggerManager?) {
        this.player = player
        this.changer = changer

        // Only playableIndex is reset here; positionIndex and wasInterrupted keep their values
        // from any earlier attachment.
        this.playableIndex = 0
        store.dispatch(PlayerAction.PlayerStartAction)
    }

    override fun detach() {
        // Read before the references are cleared below; afterwards all three figures would be 0L.
        val currentPositionInMs = player?.currentPosition ?: 0L
        val durationInMs = player?.duration ?: 0L
        val totalWatchedDurationInMs = player?.positionTracker?.position ?: 0L
        store.dispatch(
            PlayerAction.PlayerDetached(
                currentPosition = currentPositionInMs,
                duration = durationInMs,
                accumulateMs = totalWatchedDurationInMs))

        this.player = null
        this.changer = null
    }

    /**
     * Matches by runtime type in the listed order. For drama episodes a non-positive position
     * becomes 0L, so -1 is sent as 0; BTS and HTTP entries carry the URI string instead of a
     * position.
     */
    private fun Playable.toPlayableData(): PlayableData? {
        return when (this) {
            is DramaEpisodeMediaSource -> {
                PlayableData(
                    playableType = MediaType2.DRAMA,
                    dramaId = dramaId,
                    dramaName = dramaName,
                    episodeId = episodeId.toString(),
                    episodeName = episodeName,
                    mediaTitle = name,
                    mediaPositionMs = position.takeIf { it > 0 } ?: 0L)
            }
            is BtsInfo2 -> {
                PlayableData(
                    playableType = MediaType2.BTS,
                    dramaId = null,
                    episodeId = btsId.toString(),
                    mediaTitle = name,
                    mediaUri = uri().toString()
                )
            }
            is HttpPlayable -> {
                PlayableData(
                    playableType = MediaType2.HTTP,
                    mediaTitle = name,
                    mediaUri = uri().toString()
                )
            }
            else -> {
                Logger.warn("PlayableTransmitterImpl", "Unsupported media type.")
                null
            }
        }
    }
}
