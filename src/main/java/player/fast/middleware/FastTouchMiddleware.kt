/*
 * Runs side effects for player actions and then hands every action on unchanged. It asks the touch
 * controller to schedule hiding, and it dispatches follow-up actions after a delay. Each delayed
 * dispatch runs an Rx timer whose result is delivered on the Android main thread. One-off timers
 * go into `disposables`. The 3-second light and volume hide timers live in `timerSubscription` and
 * `resetSubscription`, so channel changes and later touches can cancel them. Every decision reads
 * the state passed to `handle`.
 */
package player.fast.middleware

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import redux.ext.addTo
import app.player.event.ChannelEvent
import app.player.event.FastAction
import app.player.event.GestureEvent
import app.player.event.PipEffect
import app.player.event.PlayerCommand
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import cylezo.ui.FastTouchController
import java.util.concurrent.TimeUnit
import player.redux.PlayerAction
import redux.Action
import redux.Chain
import redux.Middleware

/**
 * Drives the auto-hide of the FAST player's touch controller and the delayed hiding of the
 * light and volume indicators.
 *
 * The controller is looked up through [touchDispatch] each time it is needed, so it may be
 * created after this middleware.
 */
class FastTouchMiddleware(
    private val touchDispatch: () -> FastTouchController?,
) : Middleware<PlayerFastState> {

    private val disposables: CompositeDisposable = CompositeDisposable()
    private var timerSubscription: Disposable? = null
    private var resetSubscription: Disposable? = null

    /**
     * Dispatches [action] on the main thread after [delayMillis].
     */
    private fun dispatchDelayed(
        action: Action,
        dispatchFunction: (Action) -> Unit,
        delayMillis: Long = 100L
    ) {
        // `delay` runs the wait on RxJava's computation scheduler, and `observeOn` moves the
        // dispatch back to the main thread. These timers are never cancelled one by one.
        Observable.just(Unit)
            .delay(delayMillis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { dispatchFunction(action) }
            .addTo(disposables)
    }

    /**
     * Schedules a `ResetChannel` when the controller is locked and neither the controller UI
     * nor PiP mode is showing.
     */
    private fun dispatchStopIfActive(
        state: PlayerFastState,
        dispatchFunction: (Action) -> Unit
    ) {
        // All three conditions must hold. For example, locked, hidden and not in PiP schedules
        // `ResetChannel` after 100 ms, but a showing controller or PiP mode schedules nothing.
        if (state.isControllerLocked && !state.isControllerShow && !state.isPipMode) {
            dispatchDelayed(ChannelEvent.ResetChannel, dispatchFunction)
        }
    }

    override fun handle(
        state: PlayerFastState,
        action: Action,
        dispatchFunction: (Action) -> Unit,
        next: Chain<PlayerFastState>
    ): Action {
        when (action) {
            is ChannelEvent.ChangeChannel,
            is ChannelEvent.ResetChannel -> {
                // This stops a `HideLight` or `HideVolume` from firing after the channel changes.
                // It also applies to the `ResetChannel` this middleware dispatches itself.
                timerSubscription?.dispose()
                resetSubscription?.dispose()
            }

            is PlayerAction.MediaReady -> {
                // This runs only for the first ready event outside PiP. `scheduleHide` gets `true`
                // when the controller is unlocked.
                if (action.initialReady && !state.isPipMode) {
                    dispatchDelayed(ChannelEvent.ResetChannel, dispatchFunction)
                    touchDispatch()?.scheduleHide(!state.isControllerLocked)
                }
                // This check runs on every `MediaReady`, whatever the first check decided. A
                // `true` result sends `PipEffectEmpty` back through `handle` 200 ms later.
                if (touchDispatch()?.consumeSidebarFlag() == true) {
                    dispatchDelayed(PipEffect.PipEffectEmpty, dispatchFunction, delayMillis = 200L)
                }
            }

            is PipEffect.PipEffectEmpty -> {
                if (!state.isControllerLocked) {
                    touchDispatch()?.scheduleHide(isNeedPost = true)
                }
            }

            is GestureEvent.LightTouch -> {
                // Both hide timers are cancelled on press and on release. Hiding is scheduled
                // again only on release, so the indicators stay while a finger is down.
                timerSubscription?.dispose()
                resetSubscription?.dispose()
                if (!action.isTouch) {
                    dispatchStopIfActive(state, dispatchFunction)
                    touchDispatch()?.scheduleHide(!state.isControllerLocked)
                }
            }

            is GestureEvent.LightClick -> {
                // Kept in its own field instead of [disposables] so later touches can cancel it.
                timerSubscription?.dispose()
                // Disposing first restarts the countdown on each click. Clicks at 0 ms and 2000 ms
                // give a single `HideLight` at 5000 ms.
                timerSubscription = Observable.just(Unit)
                    .delay(3000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        dispatchFunction(GestureEvent.HideLight)
                    }, {
                        // no-op
                    })
            }

            is GestureEvent.VolumeTouch -> {
                // This behaves the same as `LightTouch`: it cancels both timers and reschedules
                // hiding only when the finger is lifted.
                timerSubscription?.dispose()
                resetSubscription?.dispose()
                if (!action.isTouch) {
                    dispatchStopIfActive(state, dispatchFunction)
                    touchDispatch()?.scheduleHide(!state.isControllerLocked)
                }
            }

            is GestureEvent.VolumeClick -> {
                // Kept in its own field instead of [disposables], like `LightClick` above.
                resetSubscription?.dispose()
                // Only the volume timer restarts here, so a pending `HideLight` still fires.
                resetSubscription = Observable.just(Unit)
                    .delay(3000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        dispatchFunction(GestureEvent.HideVolume)
                    }, {
                        // no-op
                    })
            }

            is FastAction.FetchNewScheduleBefore -> {
                // This calls `scheduleHide` with `isNeedPost` false, whatever the lock state.
                touchDispatch()?.scheduleHide(isNeedPost = false)
            }

            is PlayerCommand.ChangePipMode -> {
                // This reacts only when entering PiP with the controller unlocked. Leaving PiP
                // does nothing here.
                if (action.isPipMode && !state.isControllerLocked) {
                    touchDispatch()?.scheduleHide(isNeedPost = false)
                }
            }
        }
        // The timers and controller calls have already started before later middleware sees the
        // action. The returned action comes from the rest of the chain.
        return next.proceed(state, action, dispatchFunction)
    }

    companion object
}
