package player.redux

import android.view.View
import app.eventbus.BaseEvent
import redux.Action

/**
 * Unlike the player actions, these extend BaseEvent instead of the redux Action.
 */
sealed class AdAction : BaseEvent() {
    data class UpdateImaView(val adView: View?) : AdAction()
    data class UpdateBreakpoint(
        val breakpoint: Set<Long>,
        val usedBreakpoint: Set<Long>,
    ) : AdAction()
    data class State(val isShow: Boolean) : AdAction()

    // These two go to the player store, so they are redux actions.
    object Started : Action()
    object Finished : Action()
}
