/*
 * An event-bus event with one case, a shown/hidden flag for Pip state.
 */
package app.player.event

import app.eventbus.BaseEvent

sealed class PipStateAction : BaseEvent() {
    data class State(
        val isShow: Boolean,
    ) : PipStateAction()
}
