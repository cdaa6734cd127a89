/*
 * Shows a short hint message when the store sends HintAction.Show, then hides it after a delay.
 * The text depends on the program in the action: live, VOD, or anything else as no signal. Each
 * Show resets the view and replaces any pending hide, so only the latest hint's timer can hide the
 * view. The component observes the hosting activity's lifecycle, and ON_STOP drops the pending
 * hide.
 */
package com.welsavo.app.brivetec.ui.player.fast.ui.component

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.fast.FastLiveProgram
import com.welsavo.app.brivetec.entity.fast.FastVodProgram
import com.welsavo.app.brivetec.ui.player.fast.redux.HintAction
import com.welsavo.app.brivetec.ui.player.fast.ui.component.view.HintView
import com.welsavo.arch.recomponent.store.Store
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class HintComponent(container: ViewGroup, store: Store<*>) : LifecycleObserver {

    val height
        get() = hintView.height

    val hintView = HintView(container)
    private var disposable: Disposable? = null

    init {
        val activity = container.context as AppCompatActivity
        activity.lifecycle.addObserver(this)

        store.on(HintAction::class.java) {
            when (it) {
                is HintAction.Show -> {
                    // Clears the previous hint's state before the new message is set.
                    hintView.reset()

                    // A null program, or any type other than live or VOD, falls to the no-signal
                    // string, which uses only the name.
                    val message = when (it.program) {
                        is FastLiveProgram -> container.context.getString(R.string.player_fast_hint_message_live, it.name, it.program.liveProgramName)
                        is FastVodProgram -> container.context.getString(R.string.player_fast_hint_message, it.name, it.program.dramaName, it.program.episodeName)
                        else -> container.context.getString(R.string.player_fast_hint_message_nosignal, it.name)
                    }
                    hintView.setMessage(message)
                    scheduleHide()
                }
            }
        }
    }

    private fun scheduleHide() {
        // Disposing the previous subscription stops an earlier hint's timer from hiding a newer
        // hint too soon.
        disposable?.dispose()
        // Hides the hint after 5 seconds on the main thread
        disposable = io.reactivex.k.b(5, TimeUnit.SECONDS)
                .a(AndroidSchedulers.mainThread())
                .b(Consumer<Long> { hintView.hide() })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // After stop the pending hide never runs, so a hint shown just before stop stays visible
        // until the next Show schedules a new hide.
        disposable?.dispose()
        disposable = null
    }
}
