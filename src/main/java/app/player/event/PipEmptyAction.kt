/*
 * An event-bus event whose single case, Empty, carries no data.
 */
package app.player.event

import app.eventbus.BaseEvent

sealed class PipEmptyAction : BaseEvent() {
    object Empty : PipEmptyAction()
}
