/*
 * Base for player extensions: attach receives the player, an optional playlist controller and a
 * trigger manager, and detach undoes that. The hooks overridden here all default to empty bodies,
 * so subclasses implement only the ones they need.
 */
package app.player4

import app.player2.PlayerWrapper
import app.trigger.TriggerManager
import androidx.media3.common.Player
import media.Playable
import playback.DefaultPlaybackListener
import playback.PlaylistController
import playlist.Playlist

abstract class PlayerPlugin :
    DefaultPlaybackListener<Playable>(),
    Player.Listener,
    PlayerWrapper.PlaybackCallback {
    open fun attach(
        player: PlayerWrapper,
        changer: PlaylistController?,
        triggerCenter: TriggerManager?,
    ) {}

    open fun detach() {}

    /**
     * The playlist parameter is nullable, yet it still accepts the non-null playlist that
     * BasePlayerController passes.
     */
    override fun onPositionChanged(playlist: Playlist<Playable>?, prev: Int, next: Int) {}

    override fun onReady(playable: Playable) {}

    override fun onEnded(playable: Playable) {}

    override fun onFirstPlaybackState(playable: Playable) {}

    override fun onLoadStarted(playable: Playable) {}

    override fun onReasonChanged(playable: Playable?, timelineType: Int) {}

    override fun onBuffering(playable: Playable) {}
}
