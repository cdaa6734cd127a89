/*
 * Event-bus events for the Pip overlay: show or hide it, or update its image.
 */
package app.player.event

import app.eventbus.BaseEvent

sealed class PipOverlayAction : BaseEvent() {
    data class State(
        val isShow: Boolean
    ) : PipOverlayAction()

    /**
     * imageUrl is nullable, so an update may carry no image.
     */
    data class Update(val imageUrl: String?) : PipOverlayAction()
}
