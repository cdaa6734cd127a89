/*
 * Redux actions for the child lock flow. The sealed base lets a `when` over them be exhaustive.
 * Navigation cases carry a button title, Show carries an alert type, and VerifyInput carries the
 * entered pin.
 */
package app.player.event

import com.welsavo.app.brivetec.entity.account.ChildLock
import redux.Action

sealed class ChildLockEffect : Action() {
    data class ToLogin(val buttonTitle: String) : ChildLockEffect()
    data class Show(val alertType: ChildLock.AlertType) : ChildLockEffect()
    data class ToSettings(val buttonTitle: String) : ChildLockEffect()
    data class VerifyInput(val pin: String) : ChildLockEffect()
    /**
     * Outcome and control cases are data objects, so they carry no payload.
     */
    data object ToForget : ChildLockEffect()
    data object VerifySuccess : ChildLockEffect()
    data object VerifyError : ChildLockEffect()
    data object Cancel : ChildLockEffect()
    data object CheckChildLock : ChildLockEffect()
}
