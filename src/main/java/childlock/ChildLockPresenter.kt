/*
 * Listens on the shared EventBus for AuthAction events and forwards two of them to ChildLockView:
 * AlertType shows a prompt, and VerifyError clears the pin input. Other actions are ignored here.
 * The subscription is added to the caller's CompositeDisposable, and stays active until that is
 * disposed.
 */
package childlock

import android.view.ViewGroup
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.eventbus2.EventBus
import app.player.event2.AuthAction
import app.ext.addTo

/**
 * AuthAction driven
 */
class ChildLockPresenter(
        container: ViewGroup,
        private val eventBus: EventBus,
        val disposables: CompositeDisposable,
) {
    /**
     * Initializers and init blocks run in declaration order, so view is assigned before the init
     * block subscribes.
     */
    val view: ChildLockView = createView(container, eventBus)

    fun createView(container: ViewGroup, eventBus: EventBus): ChildLockView {
        return ChildLockView(container, eventBus)
    }

    val viewId: Int
        get() = this.view.viewId

    /**
     * Returns a separate subscription to the same AuthAction stream, including the clicks that the
     * view emits.
     */
    fun observeEvents(): Observable<AuthAction> {
        return this.eventBus.observe(AuthAction::class.java)
    }

    init {
        eventBus.observe(AuthAction::class.java)
            .subscribe {
                handleEvent(it)
            }.addTo(disposables)
    }

    private fun handleEvent(event: AuthAction) {
        when (event) {
            is AuthAction.AlertType -> view.showAlert(event.alertType, event.posterUrl)
            is AuthAction.VerifyError -> {
                view.resetPinInput()
            }
            else -> return
        }
    }
}
