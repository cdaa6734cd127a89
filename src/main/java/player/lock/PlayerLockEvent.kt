/*
 * Events of the player lock control; LockToggleEvent carries no data.
 */
package player.lock

import app.eventbus.BaseEvent

sealed class PlayerLockEvent : BaseEvent() {
    object LockToggleEvent : PlayerLockEvent()
}
