/*
 * Event-bus event that reports whether the overlay is shown.
 */
package app.player.event

import app.eventbus.BaseEvent

sealed class OverlayEvent : BaseEvent() {
    data class State(val isShow: Boolean) : OverlayEvent()
}
