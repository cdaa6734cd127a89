package fastcontrol

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.eventbus2.EventBus
import app.player.event.ChildLockEffect
import app.player.event.ChildLockEvent
import app.player.event2.AuthAction
import childlock.ChildLockView
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import redux.Store

/**
 * The popup over the FAST player's controls: the child-lock prompt. It shows the alert the store
 * asks for (ChildLockEvent.Type) and clears the pin on a wrong one; what the person does in it goes
 * back to the store as the child-lock actions its middleware handles.
 */
class FastPopupController(container: ViewGroup, store: Store<PlayerFastState>) {

    private val eventBus = EventBus.get(container.context as LifecycleOwner)

    val popupView: ChildLockView = ChildLockView(container, eventBus)

    /**
     * The id of the prompt in its container.
     */
    val viewId: Int
        get() = popupView.viewId

    init {
        store.subscribe(ChildLockEvent::class.java) {
            when (it) {
                is ChildLockEvent.Type -> popupView.showAlert(it.alertType, store.getState().currentProgram?.landscapePosterUrl)
                ChildLockEvent.VerifyError -> popupView.resetPinInput()
                else -> Unit
            }
        }
        eventBus.observe(AuthAction::class.java).subscribe { action ->
            // A prompt that PlayerFastLayout.hidePopup took away answers no more.
            if (popupView.binding.root.parent == null) return@subscribe
            when (action) {
                is AuthAction.VerifyInput -> store.dispatch(ChildLockEffect.VerifyInput(action.pin))
                is AuthAction.ToLogin -> store.dispatch(ChildLockEffect.ToLogin(action.buttonTitle))
                is AuthAction.ToSettings -> store.dispatch(ChildLockEffect.ToSettings(action.buttonTitle))
                AuthAction.ToForget -> store.dispatch(ChildLockEffect.ToForget)
                AuthAction.Cancel -> store.dispatch(ChildLockEffect.Cancel)
                else -> Unit
            }
        }
    }
}
