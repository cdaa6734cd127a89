/*
 * Defines the two overlay states, Visible and Hidden, sent as bus events.
 */
package app.player.overlay

import app.eventbus.BaseEvent

sealed class PlayerOverlayState : BaseEvent() {
    object Visible : PlayerOverlayState()
    object Hidden : PlayerOverlayState()
}
