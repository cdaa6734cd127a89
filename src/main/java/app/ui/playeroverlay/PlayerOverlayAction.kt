/*
 * Event-bus events posted when the rewind or forward icon is tapped.
 */
package app.ui.playeroverlay

import app.eventbus.BaseEvent

sealed class PlayerOverlayAction: BaseEvent() {
    object ForwardAction: PlayerOverlayAction()
    object RewindAction: PlayerOverlayAction()
}
