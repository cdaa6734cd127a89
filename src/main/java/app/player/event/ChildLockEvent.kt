/*
 * Event-bus events for the child-lock flow: raising an alert of a given ChildLock.AlertType, the
 * user's choice to cancel or go to login, settings or the forgotten-lock screen, and whether
 * verification succeeded or failed.
 */
package app.player.event

import app.eventbus.BaseEvent
import com.welsavo.app.brivetec.entity.account.ChildLock

sealed class ChildLockEvent : BaseEvent() {
    data class Type(val alertType: ChildLock.AlertType) : ChildLockEvent()
    data object Cancel : ChildLockEvent()
    data object ToLogin : ChildLockEvent()
    data object ToSettings : ChildLockEvent()
    data object ToForget : ChildLockEvent()
    data object VerifySuccess : ChildLockEvent()
    data object VerifyError : ChildLockEvent()
}
