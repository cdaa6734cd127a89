/*
 * Reacts to each opening-credits trigger result. A true result posts a SkipOpening tracking event
 * and drives the skip-intro button through an 11-tick countdown. A false result cancels the
 * countdown and hides the button. Button state goes out on the event bus as SkipPreludeUIState,
 * and the countdown callbacks run on the main thread.
 */
package app.player.skip

import app.drama3.DramaDetail
import app.trigger.Trigger
import app.trigger.TriggerAction
import app.trigger.TriggerDispatcher
import app.trigger.TriggerListener
import app.eventbus2.EventBus
import app.player.event2.PlayerState2
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.logging.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import factor.TriggerFactor
import app.player.state.PlayerStateParameter
import app.event2.SkipOpening
import java.util.concurrent.TimeUnit

class IntroSkipTracker(
    private val bus: EventBus,
    private val parameter: () -> PlayerStateParameter,
    private val dramaProvider: () -> DramaDetail?,
    private val episodeId: () -> Int
) : TriggerAction<Boolean>() {

    override fun onTriggered(
        trigger: TriggerDispatcher<TriggerFactor, Boolean, out Trigger<TriggerFactor, Boolean>, out TriggerListener<TriggerFactor, Boolean>>,
        factor: TriggerFactor,
        result: Boolean
    ) {
        // Only the lock stops handling here, not shown controls. Returning early also leaves any
        // running countdown untouched.
        if (parameter().isLock) return
        Logger.debug(TAG, "Trigger ${trigger.trigger?.name}" + " 觸發，是否要顯示略過片頭 [$result]")

        if (result) {
            MobileEventReceiver.getInstance().post(
                SkipOpening(
                    dramaId = dramaProvider()?.dramaId ?: "",
                    videoId = episodeId().toString()
                )
            )
            // The hidden state is posted at once. Tick 0, about 2 s later, switches it to shown,
            // and completion, about 12 s after the trigger, hides it again.
            bus.post(PlayerState2::class.java, PlayerState2.SkipPreludeUIState(result, false))
            startCountdown { success ->
                if (success == true)
                    bus.post(PlayerState2::class.java, PlayerState2.SkipPreludeUIState(result, true))
                else if (success == false)
                    bus.post(PlayerState2::class.java, PlayerState2.SkipPreludeUIState(result, false))
            }
        } else {
            // Cancelling stops a pending completion from posting after the intro no longer
            // matches.
            cancelCountdown()
            bus.post(PlayerState2::class.java, PlayerState2.SkipPreludeUIState(result, false))
        }

    }

    private var timerDisposable: Disposable? = null

    fun cancelCountdown() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    // 第 0 秒通知顯示，倒數結束時以 success = false 回報
    private fun startCountdown(timeBack: (success: Boolean?) -> Unit) {
        cancelCountdown()
        // Emits 0 through 10, the first after a 2 s delay and then one per second; any earlier
        // countdown was cancelled just above.
        timerDisposable = Observable.intervalRange(0, 11, 2, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                timeBack(false)
                cancelCountdown()
            }
            .subscribe {
                if (it?.equals(0L) == true) {
                    timeBack(true)
                } else {
                    timeBack(null)
                }
            }
    }

    companion object

    private val TAG: String = IntroSkipTracker::class.java.simpleName

}
