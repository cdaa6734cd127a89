package player.redux

import android.view.View
import app.eventbus.BaseEvent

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
}
