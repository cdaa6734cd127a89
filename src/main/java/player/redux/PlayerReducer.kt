/*
 * Folds player actions into PlayerState, starting from a default PlayerState when none exists yet.
 */
package player.redux

import com.welsavo.app.brivetec.player.redux.PlayerState
import redux.Action
import redux.Reducer

class PlayerReducer : Reducer<PlayerState> {
    override fun reduce(action: Action, currentState: PlayerState?): PlayerState {
        val state = currentState ?: PlayerState()
        return when (action) {
            is PlayerAction.MediaPreparing -> {
                state.copy(playableData = action.playableData)
            }
            is PlayerAction.MediaReady -> {
                (if (!state.isPlayed) state.copy(isPlayed = true) else state)
                    .copy(isLive = action.isLive)
            }
            is PlayerAction.PlayerDetached -> {
                // Writes position and accumulated time into the existing PlayableData in place,
                // and the returned state is the same object, not a copy.
                val playableData = state.playableData
                // With no media prepared yet, the detach values are dropped.
                if (playableData != null) {
                    playableData.apply {
                        mediaPositionMs = action.currentPosition
                        accumulateMs = action.accumulateMs
                    }
                }
                state
            }
            else -> state
        }
    }
}
