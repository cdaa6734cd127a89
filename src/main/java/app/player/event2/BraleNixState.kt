/*
 * Event-bus state: Hidden, or a UI state with isShow and adEnable, which defaults to true.
 */
package app.player.event2

import app.eventbus.BaseEvent

sealed class BraleNixState: BaseEvent() {
    object Hidden : BraleNixState()
    data class BraleNixUIState(val isShow: Boolean, val adEnable: Boolean = true) : BraleNixState()
}
