/*
 * Event-bus Pip events: a visibility flag, an integer error code, and a mode switch.
 */
package app.player.event

import app.eventbus.BaseEvent

sealed class PipModeAction : BaseEvent() {
    data class State(
        val isShow: Boolean
    ) : PipModeAction()

    data class Update(
        val errorCode: Int
    ) : PipModeAction()


    data class ChangeMode(
        val isPipMode: Boolean
    ) : PipModeAction()
}
