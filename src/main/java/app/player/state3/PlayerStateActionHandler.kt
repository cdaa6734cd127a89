/*
 * Turns every touch event into one player UI state: either the tutorial is shown, or the main
 * controller's visibility is toggled.
 */
package app.player.state3

import app.player.state.PlayerStateParameter
import app.player.event2.PlayerState2
import app.transmitter2.InputTransmitter
import ui.touch.TouchDetailEvent.TouchEvent

internal class PlayerStateActionHandler(private val playerStateParameter: PlayerStateParameter) : InputTransmitter<TouchEvent>() {
    override fun matches(event: Any): Boolean {
        return event is TouchEvent
    }

    override fun transform(event: TouchEvent): List<PlayerState2> {
        // While a tutorial can be shown, a touch opens the tutorial instead of toggling the
        // controls.
        if (playerStateParameter.tutorialAvailable) {
            return listOf(PlayerState2.TutorialUIState(true))
        }
        // Visibility is flipped from its current value, and the current lock flag is passed
        // through unchanged.
        return listOf(PlayerState2.MainControllerState(
                show = !playerStateParameter.mainControllerViewIsShow,
                lock = playerStateParameter.isLock
        ))
    }
}
