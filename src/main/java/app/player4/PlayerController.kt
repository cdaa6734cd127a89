/*
 * Turns PlayableMetadata into a Playable through the factory and starts it on the player.
 * Auto-advance is off, so onEnded moves forward by hand with playNext, or reports onFinished to
 * the listener when nothing follows. Playlists pushed through the PlaylistUpdater replace the
 * changer's playlist. Index changes are forwarded to the listener after the plugins have seen
 * them.
 */
package app.player4

import app.player2.PlayerWrapper
import com.welsavo.player.tv.controller.media.PlayableMetadata
import app.logging.Logger
import media.Playable
import app.player5.DramaEpisodeMediaSource
import playback.PlaylistController
import playlist.Playlist

class PlayerController(
    private val transformer: PlayableFactory,
    private val playlistUpdater: PlaylistUpdater<Playable>?,
    player: PlayerWrapper,
    changer: PlaylistController?,
    plugins: List<PlayerPlugin>,
) : BasePlayerController(player, changer, plugins),
    PlaybackControl {
    init {
        // Turned off so that the end of each item goes through onEnded below, which chooses
        // between playNext and onFinished.
        changer?.setAutoAdvance(false)

        // release removes this callback again through playlistUpdater.clear.
        playlistUpdater?.setCallback { playlistCase ->
            Logger.i(logTag, "Playlist is already updated.")

            changer?.setPlaylist(playlistCase)
        }
    }

    private val logTag = "PlayerController"

    private var listener: PlaybackListener? = null

    /**
     * Drama episodes resume at their stored position; every other playable starts from the
     * beginning.
     */
    private fun startPlayable(playable: Playable) {
        when (playable) {
            is DramaEpisodeMediaSource ->
                player.loadAtPosition(
                    playable,
                    playable.position,
                )

            else -> player.loadFromStart(playable)
        }
    }

    /**
     * Any exception from the factory becomes null, which load treats as unplayable.
     */
    private fun createPlayable(playableData: PlayableMetadata): Playable? =
        try {
            transformer.create(playableData, null)
        } catch (exception: Exception) {
            Logger.w(logTag, "Unsupported media type.")
            null
        }

    override fun onPositionChanged(playlist: Playlist<Playable>, prev: Int, next: Int) {
        super.onPositionChanged(playlist, prev, next)

        listener?.onIndexChanged(prev, next)
    }

    override fun load(playableMetadata: PlayableMetadata) {
        val playable = createPlayable(playableMetadata)

        // A null playable ends the session through onFinished instead of throwing.
        if (playable != null) {
            Logger.i(logTag, "Ready to play $playable.")

            startPlayable(playable)
        } else {
            Logger.w(logTag, "Cannot parse playable.")

            listener?.onFinished()
        }
    }

    override fun onEnded(playable: Playable) {
        super.onEnded(playable)

        // A null changer makes this false and falls through to onFinished; inside the branch the
        // smart cast makes changer non-null.
        if (changer?.hasNext() == true) {
            changer.playNext()
        } else {
            listener?.onFinished()
        }
    }

    /**
     * A null position calls playAt; otherwise playAtAfter gets both the index and the position.
     * Without a changer, both calls are skipped.
     */
    override fun seekTo2(index: Int, position: Long?) {
        if (position == null) {
            changer?.playAt(index)
        } else {
            changer?.playAtAfter(index, position)
        }
    }

    /**
     * The base release detaches plugins and listeners before the player and changer themselves are
     * released.
     */
    override fun release() {
        super.release()
        player.release()

        changer?.release()
        playlistUpdater?.clear()
    }

    fun setListener(listener: PlaybackListener?) {
        this.listener = listener
    }
}
