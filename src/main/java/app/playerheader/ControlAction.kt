/*
 * Sealed set of header control actions that travel on the event bus as BaseEvent.
 */
package app.playerheader

import app.eventbus.BaseEvent

sealed class ControlAction : BaseEvent() {

    data object Back : ControlAction()

    data object PipClick : ControlAction()

    data object MediaRouteButtonClick : ControlAction()
}
