/*
 * Claims touch events only while the player is locked and turns each one into no state change.
 */
package app.player.state3

import app.player.state.PlayerStateParameter
import app.player.event2.PlayerState2
import app.transmitter2.InputTransmitter
import ui.touch.TouchDetailEvent.TouchEvent

internal class PlayerStateIdleHandler(private val playerStateParameter: PlayerStateParameter) : InputTransmitter<TouchEvent>() {
    override fun matches(event: Any): Boolean {
        return event is TouchEvent && playerStateParameter.isLock
    }

    /**
     * A matched locked touch produces an empty state list, so these touches do not change the
     * controls.
     */
    override fun transform(event: TouchEvent): List<PlayerState2> = emptyList()
}
