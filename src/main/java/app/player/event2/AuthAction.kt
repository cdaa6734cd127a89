/*
 * Event-bus messages, each a BaseEvent subtype. Data classes carry a button title, a ChildLock
 * alert type with an optional poster URL, or an entered pin. Data objects signal outcomes with no
 * payload.
 */
package app.player.event2

import app.eventbus.BaseEvent
import com.welsavo.app.brivetec.entity.account.ChildLock

sealed class AuthAction : BaseEvent() {
    data class ToSettings(val buttonTitle: String) : AuthAction()
    data class ToLogin(val buttonTitle: String) : AuthAction()
    data class AlertType(val alertType: ChildLock.AlertType, val posterUrl: String?) : AuthAction()
    data class VerifyInput(val pin: String) : AuthAction()
    data object VerifyError : AuthAction()
    data object ToForget : AuthAction()
    data object Cancel : AuthAction()
    data object AutoClose : AuthAction()
}
