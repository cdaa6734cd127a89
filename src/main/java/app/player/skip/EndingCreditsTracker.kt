/*
 * Turns each ending-credits trigger result into skip-button states, tip text, dismiss or auto-next
 * signals on the event bus, and tracking events posted to MobileEventReceiver. A match starts a
 * countdown of 15 ticks on a first match and 10 ticks otherwise. A non-match cancels the countdown
 * and hides the button. Both countdowns share one timerDisposable, so starting one cancels the
 * last, and their callbacks run on the main thread.
 */
package app.player.skip

import app.drama3.DramaDetail
import app.torlavia.TorlaviaState
import app.trigger.Trigger
import app.trigger.TriggerAction
import app.trigger.TriggerDispatcher
import app.trigger.TriggerListener
import app.eventbus2.EventBus
import app.player.event2.PlayerState2
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.logging.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.content.Context
import app.event2.SkipEndingKeepEvent
import app.event2.SkipEndingPlayNext
import app.event2.SkipEndingRecommendEvent
import factor.TriggerFactor
import app.player.state.PlayerStateParameter
import dradelix.TorlaviaSkipTrigger
import java.util.concurrent.TimeUnit

/**
 * Turns each TorlaviaSkipTrigger result into skip-ending button states, countdown-driven dismiss
 * or auto-next, and tracking events.
 */
class EndingCreditsTracker(
    private val bus: EventBus,
    private val contextProvider: () -> Context,
    private val dramaProvider: () -> DramaDetail?,
    private val episodeId: () -> Int,
    private val nextEpisodeProvider: () -> Episode?,
    private val parameter: () -> PlayerStateParameter
) : TriggerAction<TorlaviaSkipTrigger.SkipTorlaviaInfo>() {

    override fun onTriggered(
        trigger: TriggerDispatcher<TriggerFactor, TorlaviaSkipTrigger.SkipTorlaviaInfo, out Trigger<TriggerFactor, TorlaviaSkipTrigger.SkipTorlaviaInfo>, out TriggerListener<TriggerFactor, TorlaviaSkipTrigger.SkipTorlaviaInfo>>,
        factor: TriggerFactor,
        result: TorlaviaSkipTrigger.SkipTorlaviaInfo
    ) {
        // This returns before any cancel. While the controls are shown or the player is locked, a
        // running countdown keeps going and no state or tracking event is posted.
        if (parameter().mainControllerViewIsShow || parameter().isLock)
            return

        Logger.debug(TAG, "Trigger ${trigger.trigger?.name}" + " 觸發，是否要顯示略過片尾 [$result]")

        // 通知UI改變 (更新「略過片尾」按鈕狀態)
        if (result.match) {
            // A repeat match uses the 10-tick countdown: tick 0, about 2 s after the trigger,
            // shows the button, and completion, about 12 s in, posts the state with the shown flag
            // false.
            if (!result.firstMatch) startCountdown(10) { second, success ->
                if (success == true)
                    bus.post(PlayerState2::class.java, PlayerState2.SkipTorlaviaUIState(result.match, true, result.firstMatch, result.hasNext))
                else if (success == false) {
                    if (!result.hasNext && result.firstMatch)
                        bus.post(TorlaviaState::class.java, TorlaviaState.TorlaviaDismiss)
                    else
                        bus.post(PlayerState2::class.java, PlayerState2.SkipTorlaviaUIState(result.match, false, result.firstMatch, result.hasNext))
                }
            } else startCountdown(15) { second, success ->
                if (success == true) {
                    // On a first match the 15-tick countdown runs from about 2 s to 17 s after the
                    // trigger; tick 0 shows the button.
                    bus.post(PlayerState2::class.java, PlayerState2.SkipTorlaviaUIState(result.match, true, result.firstMatch, result.hasNext))
                } else if (success == false) {
                    // AutoNextEpisode is posted before TorlaviaDismiss, and only when a next
                    // episode exists.
                    if (result.hasNext) {
                        bus.post(TorlaviaState::class.java, TorlaviaState.TorlaviaAutoNextEpisode)
                    }
                    bus.post(TorlaviaState::class.java, TorlaviaState.TorlaviaDismiss)
                }

                // Tick 5, about 7 s after the trigger, posts the tip; the next-episode name and
                // drama title are read from the providers at that moment and may be null.
                if (second == 5L) {
                    val tips = if(result.hasNext)
                        contextProvider().getString(
                            R.string.skip_next_episode_tip,
                            nextEpisodeProvider()?.episodeName,
                            dramaProvider()?.title
                        )
                    else contextProvider().getString(R.string.skip_no_next_episode_tip)

                    bus.post(PlayerState2::class.java, PlayerState2.SkipTorlaviaTips(tips))
                }
            }

        } else {
            // Cancelling stops a pending countdown from posting a dismiss or auto-next later,
            // after the credits no longer match.
            cancelCountdown()
            bus.post(PlayerState2::class.java, PlayerState2.SkipTorlaviaUIState(result.match, false, result.firstMatch, result.hasNext))
        }

        // Tracking fires on every match, repeat ones included: a keep event on a first match, plus
        // a play-next or a recommend event depending on hasNext; a missing drama gives an empty
        // dramaId.
        if (result.match) {
            if (result.firstMatch) MobileEventReceiver.getInstance().post(
                SkipEndingKeepEvent(dramaId = dramaProvider()?.dramaId ?: "", videoId = episodeId().toString())
            )
            if (result.hasNext) MobileEventReceiver.getInstance().post(
                SkipEndingPlayNext(dramaId = dramaProvider()?.dramaId ?: "", videoId = episodeId().toString())
            )
            else MobileEventReceiver.getInstance().post(
                SkipEndingRecommendEvent(dramaId = dramaProvider()?.dramaId ?: "", videoId = episodeId().toString())
            )

        }
    }

    /**
     * Holds the one active countdown, or null when none is running.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Can be called repeatedly; clearing the field lets a later startCountdown begin fresh.
     */
    fun cancelCountdown() {
        timerDisposable?.dispose()
        timerDisposable = null
    }


    // 第 0 秒通知顯示，倒數結束時以 success = false 回報
    private fun startCountdown(count: Long, timeBack: (second: Long?, success: Boolean?) -> Unit) {
        cancelCountdown()
        // intervalRange emits 0 through count, the first after a 2 s delay and then one per
        // second, so count 10 gives 11 ticks ending about 12 s in. Completion reports (null,
        // false) and clears the field.
        timerDisposable = Observable.intervalRange(0, count + 1, 2, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                timeBack(null, false)
                cancelCountdown()
            }
            .subscribe {
                // Tick 0 reports success true and every later tick null, so callers react to tick
                // 0, to completion, and to any tick number they check.
                if (it?.equals(0L) == true) {
                    timeBack(it, true)
                } else {
                    timeBack(it, null)
                }
            }
    }

    companion object

    private val TAG: String = EndingCreditsTracker::class.java.simpleName

}
