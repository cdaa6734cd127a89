/*
 * Closed set of redux actions for player lifecycle events, from preparing media through ready,
 * pause, finish and detach; PlayerReducer reads MediaPreparing, MediaReady and PlayerDetached and
 * ignores the rest.
 */
package player.redux

import com.welsavo.app.brivetec.player.controller.PlayableData
import redux.Action

sealed class PlayerAction : Action() {

    data class PlayerStateChanged(
        val isPlaying: Boolean,
        val isPlayWhenReady: Boolean,
        val isUserIntentToPlay: Boolean,
    ) : PlayerAction()

    /**
     * Its position and accumulated milliseconds are written by PlayerReducer onto the current
     * PlayableData.
     */
    data class PlayerDetached(
        val currentPosition: Long,
        val duration: Long,
        val accumulateMs: Long,
    ) : PlayerAction()

    /**
     * PlayerReducer stores its playableData as the state's playableData.
     */
    data class MediaPreparing(
        val mediaTitle: String,
        val playableData: PlayableData,
        val initialPreparing: Boolean,
        val isProgrammaticBlockingPlay: Boolean,
    ) : PlayerAction()

    object PlayerStartAction : PlayerAction()

    object PlayerIdleAction : PlayerAction()

    data class MediaReady(
        val isLive: Boolean,
        val isPlaying: Boolean,
        val initialReady: Boolean,
        val durationInMillis: Long?,
    ) : PlayerAction()

    object PlayerPauseAction : PlayerAction()

    data class MediaFinish(
        val hasNext: Boolean,
        val currentPosition: Long,
        val accumulateMs: Long,
    ) : PlayerAction()

    object PlayerEndAction : PlayerAction()

}
