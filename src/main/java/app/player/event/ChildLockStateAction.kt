/*
 * An event-bus event with one case, a shown/hidden flag for the child lock.
 */
package app.player.event

import app.eventbus.BaseEvent

sealed class ChildLockStateAction : BaseEvent() {
    data class State(
        val isShow: Boolean
    ) : ChildLockStateAction()
}
