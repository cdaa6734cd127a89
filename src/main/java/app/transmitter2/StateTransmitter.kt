/*
 * Maps main controller visibility to a sponsor UI state with the opposite flag, so a shown
 * controller emits ScSponsorUIState(false).
 */
package app.transmitter2

import app.player.event2.PlayerState2
import app.player.event2.PlayerUiEvent

class StateTransmitter: Transmitter<PlayerState2.MainControllerState,PlayerUiEvent>() {

    override fun matches(event: Any): Boolean {
        return event is PlayerState2.MainControllerState
    }
    override fun transform(event: PlayerState2.MainControllerState): List<PlayerUiEvent> {
        return listOf(PlayerUiEvent.ScSponsorUIState(!event.show))
    }
}
