/*
 * Drives a snackbar view from player UI events on the event bus. A SnackbarPrepare event fills in
 * the text and listeners and, unless its duration is -1, subscribes a timer to the show subject. A
 * later SnackbarUIState with isShow true shows the view and emits into that subject, and the timer
 * posts Timeout after duration plus 600 ms. Timeout and the button taps come back to callers
 * through observeActions. This class posts Timeout but does not hide the view on it.
 */
package app.snackbar3

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerUiEvent
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SnackbarPresenter(
    container: ViewGroup,
    private val eventBus: EventBus,
    val disposables: CompositeDisposable,
) {

    /**
     * A PublishSubject does not replay, so a show emitted before any Prepare, or after a Prepare
     * with duration -1, starts no countdown.
     */
    private val actionSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Holds the subscription of the current auto-dismiss timer, or null when none is armed.
     */
    private var timerDisposable: Disposable? = null

    private val snackbarView: SnackbarView = SnackbarView(container, eventBus)

    val viewId: Int
        get() = snackbarView.viewId

    init {
        // The subscription goes into the caller-supplied CompositeDisposable, which owns its
        // lifetime.
        eventBus.observe(PlayerUiEvent::class.java)
            .subscribe { event ->
                when (event) {
                    is PlayerUiEvent.SnackbarUIState -> {
                        if (event.isShow) {
                            snackbarView.show()
                            emitHide()
                        } else {
                            snackbarView.hide()
                        }
                    }

                    is PlayerUiEvent.SnackbarPrepare -> {
                        snackbarView.setMessage(event.message)
                        snackbarView.setActionText(event.actionName)
                        // Only the action button is toggled; an empty action name hides it while
                        // the message and close button stay.
                        snackbarView.setVisible(event.actionName.isNotEmpty())
                        snackbarView.setActionListener(event.actionClickListener)
                        snackbarView.setCloseListener(event.closeClickListener)
                        // Cancels first, so a timer armed for an earlier message cannot post
                        // Timeout for this one.
                        cancelAutoDismiss()
                        if (event.durationInMillis != -1)
                            // The extra 600 ms equals SnackbarView's show animation length; a
                            // duration of 3000 gives a Timeout 3600 ms after show.
                            scheduleAutoDismiss(event.durationInMillis + 600)

                    }
                    else -> {}
                }
            }.addTo(disposables)
    }

    private fun cancelAutoDismiss() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    private fun scheduleAutoDismiss(timeInMillis: Int) {

        // delay applies to each emission, so every show after one Prepare yields its own Timeout;
        // the delay runs on RxJava's default computation scheduler and the result hops back to the
        // main thread.
        val timer = actionSubject
            .delay(timeInMillis.toLong(), TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())

        timerDisposable = timer.subscribe {
            eventBus.post(SnackbarAction::class.java, SnackbarAction.Timeout)
        }
    }

    private fun emitHide() {
        actionSubject.onNext(Unit)
    }

    /**
     * Carries the events posted by the view's button listeners and by the timer.
     */
    fun observeActions(): Observable<SnackbarAction> {
        return eventBus.observe(SnackbarAction::class.java)
    }
}
