/*
 * Stops the player on channel changes, errors and `PipEffectEmptyAlt`, and starts it on
 * `PlayerStopAction`. It refreshes the player on `ChildLockEffect.Show`, then passes every action
 * on. Each branch looks the player up again and does nothing when the lookup gives null.
 */
package player.fast.middleware

import app.player.event.ChannelEvent
import app.player.event.ChildLockEffect
import app.player.event.ErrorEvent
import app.player.event.PipEffect
import app.player2.PlayerWrapper
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import player.redux.PlayerControlAction
import redux.Action
import redux.Chain
import redux.Middleware

/**
 * Stops and resumes the player in response to channel, error, PiP and child-lock actions.
 *
 * The player is looked up through [player] each time an action is handled.
 */
class PlayerControlMiddleware(
    private val player: () -> PlayerWrapper?
) : Middleware<PlayerFastState> {

    private fun resumePlayer() {
        player()?.startPlaybackNow()
    }

    private fun stopPlayer() {
        // One looked-up instance first cancels its pending load, then pauses, then stops.
        player()?.run {
            cancelPendingLoad()
            pause()
            stop()
        }
    }

    override fun handle(
        state: PlayerFastState,
        action: Action,
        dispatchFunction: (Action) -> Unit,
        next: Chain<PlayerFastState>
    ): Action =
        when (action) {
            is ChannelEvent.ChangeChannel,
            is ErrorEvent.Throw,
            is PipEffect.PipEffectEmptyAlt,
            -> stopPlayer()
            is PlayerControlAction.PlayerStopAction -> resumePlayer()
            is ChildLockEffect.Show -> player()?.refreshPlayback(true) ?: Unit
            else -> {}
        }.let {
            // The `when` is evaluated only for its side effect, and `let` throws its value away.
            // The result is always what the rest of the chain returns.
            next.proceed(state, action, dispatchFunction)
        }
}
