/*
 * Registers itself with a PlayerWrapper as listener and callback, and with an optional
 * PlaylistController, then fans most playback events out to a list of PlayerPlugin instances.
 * Plugins are attached in the constructor with a shared TriggerManager and detached in release,
 * which also unregisters the controller. A subclass that overrides a hook without calling super
 * stops plugins from seeing that event.
 */
package app.player4

import android.annotation.SuppressLint
import app.player2.PlayerWrapper
import app.trigger.TriggerManager
import androidx.media3.common.Player
import media.Playable
import playback.DefaultPlaybackListener
import playback.PlaylistController
import playlist.Playlist

abstract class BasePlayerController(
    protected val player: PlayerWrapper,
    protected val changer: PlaylistController?,
    plugins: List<PlayerPlugin>,
) : DefaultPlaybackListener<Playable>(),
    Player.Listener,
    PlayerWrapper.PlaybackCallback {
    private var triggerCenter = TriggerManager(player)

    /**
     * Copied into a mutable list so release can clear it; after that, forwarded events reach no
     * plugin.
     */
    private val plugins: MutableList<PlayerPlugin> = plugins.toMutableList()

    /**
     * Runs before subclass initializers, so a callback fired synchronously here would see subclass
     * fields still unset.
     */
    init {
        player.addListener(this)
        player.addCallback(this)
        changer?.setListener(this)

        plugins.forEach { it.attach(player, changer, triggerCenter) }
    }

    override fun onPositionChanged(playlist: Playlist<Playable>, prev: Int, next: Int) {
        plugins.forEach { it.onPositionChanged(playlist, prev, next) }
    }

    override fun onReady(playable: Playable) {
        plugins.forEach { it.onReady(playable) }
    }

    override fun onEnded(playable: Playable) {
        plugins.forEach { it.onEnded(playable) }
    }

    override fun onFirstPlaybackState(playable: Playable) {
        plugins.forEach { it.onFirstPlaybackState(playable) }
    }

    override fun onMediaSwitching(
        playlist: Playlist<Playable>?,
        prev: Playable?,
        next: Playable?,
        ms: Long,
    ) {
        plugins.forEach { it.onMediaSwitching(playlist, prev, next, ms) }
    }

    override fun onCurrentMediaChanged(playlist: Playlist<Playable>?, prev: Playable?, next: Playable?) {
        plugins.forEach { it.onCurrentMediaChanged(playlist, prev, next) }
    }

    override fun onLoadStarted(playable: Playable) {
        plugins.forEach { it.onLoadStarted(playable) }
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        plugins.forEach { it.onPlayerStateChanged(playWhenReady, playbackState) }
    }

    /**
     * Unlike the other hooks, this one is not forwarded to plugins.
     */
    override fun onReasonChanged(playable: Playable?, timelineType: Int) {
    }

    override fun onBuffering(playable: Playable) {
        plugins.forEach { it.onBuffering(playable) }
    }

    /**
     * Clears triggers before detaching plugins, then unregisters from the changer and the player.
     */
    open fun release() {
        triggerCenter.clearTriggers()
        plugins.forEach { it.detach() }
        plugins.clear()
        changer?.setListener(null)
        player.removeListener(this)
        player.removeCallback(this)
    }
}
