/*
 * Drives the player footer view from store actions: playback progress, control visibility and
 * title, progress updates and episode state. Each action class has its own listener, registered in
 * init. Episode actions switch the footer between a timer mode and a fixed-progress mode. A
 * countdown action starts a CountDownTimer that ticks once a second and writes the remaining time
 * into the view. Only one timer is kept; it is cancelled before each new countdown and on pause,
 * stop and destroy of the hosting activity, which must be an AppCompatActivity.
 */
package com.welsavo.app.brivetec.ui.player.fast.ui.component

import android.os.CountDownTimer
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.fast.FastVodProgram
import com.welsavo.app.brivetec.player.redux.PlayerAction
import com.welsavo.app.brivetec.ui.player.fast.redux.ControlAction
import com.welsavo.app.brivetec.ui.player.fast.redux.EpisodeAction
import com.welsavo.app.brivetec.ui.player.fast.redux.ProgressAction
import com.welsavo.app.brivetec.ui.player.fast.ui.component.view.FooterView
import com.welsavo.arch.recomponent.store.Store
import com.welsavo.common.time.TimeFormat

class FooterComponent(container: ViewGroup, store: Store<*>) : LifecycleObserver {

    /**
     * Delegates to the view, so it reflects the current laid-out height.
     */
    val height get() = footerView.height

    val footerView = FooterView(container, store)
    /**
     * Holds the running countdown, or null when none runs; startTimer, cancelTimer and onFinish
     * all update it.
     */
    private var timer: CountDownTimer? = null

    init {
        val activity = container.context as AppCompatActivity
        activity.lifecycle.addObserver(this)

        store.on(PlayerAction::class.java) {
            when (it) {
                is PlayerAction.PlayerProgressAction -> footerView.setProgress(it.position, it.duration)
            }
        }
        store.on(ControlAction::class.java) {
            when (it) {
                is ControlAction.Visibility -> if (it.visible) footerView.show() else footerView.hide()

                is ControlAction.Title -> {
                    // A new title also hides the countdown label.
                    footerView.setTimerVisible(false)
                    footerView.title = it.title
                }
            }
        }
        store.on(ProgressAction::class.java) {
            when (it) {
                is ProgressAction.Update -> {
                    // A max of zero or less falls back to 0. For example, max 3600000 is formatted
                    // as is, while max -1 formats 0 for the second label.
                    val remain = if (it.max > 0) it.max else 0L

                    TimeFormat.format(it.position).let { footerView.setTimeLabels(it, TimeFormat.format(remain)) }
                    footerView.updateProgress(it.position, it.duration, it.max)
                }
            }
        }
        store.on(EpisodeAction::class.java) {
            when (it) {
                is EpisodeAction.Expand -> {
                    if (it.expanded) {
                        footerView.setIcon(ContextCompat.getDrawable(container.context, R.drawable.vector_player_fast_episode_open))
                    } else {
                        footerView.setIcon(ContextCompat.getDrawable(container.context, R.drawable.vector_player_fast_episode_close))
                    }
                }
                is EpisodeAction.Reset -> {
                    // Reset clears both episode maps, disables the episode control, re-enables the
                    // timer and zeroes both labels and the progress.
                    footerView.setEpisodes(emptyMap(), emptyMap())
                    footerView.setEpisodeEnabled(false)
                    footerView.setTimerEnabled(true)
                    footerView.setTimeLabels(TimeFormat.format(0), TimeFormat.format(0))
                    footerView.updateProgress(0, 0, -1)
                }
                is EpisodeAction.Loaded -> {
                    // The episode control is enabled only when the loaded program is a
                    // FastVodProgram.
                    footerView.setEpisodeEnabled(it.program is FastVodProgram)

                    if (it.visible) {
                        footerView.setTimerEnabled(false)
                        footerView.setProgressFixed(true)
                        // While the list is visible, progress is pinned at position 1 of max 1
                        // with duration 0, and the timer stays disabled.
                        footerView.updateProgress(1, 0, 1)
                    } else {
                        footerView.setTimerEnabled(true)
                        footerView.setProgressFixed(false)
                    }
                }
                is EpisodeAction.Countdown -> {
                    // The earlier countdown is cancelled first so two timers never write to the
                    // view at once.
                    cancelTimer()

                    if (it.millis > 0L) {
                        // A positive countdown also enables the episode control. Zero or a
                        // negative value only hides the timer label.
                        footerView.setEpisodeEnabled(true)
                        footerView.setCountdown(it.millis)
                        footerView.setTimerVisible(true)
                        startTimer(it.millis)
                    } else {
                        footerView.setTimerVisible(false)
                    }
                }
            }
        }
    }

    private fun startTimer(millis: Long) {
        // Ticks every 1000 ms. For example, a 5000 ms countdown calls onTick with the remaining
        // milliseconds about once a second, then calls onFinish.
        timer = object : CountDownTimer(millis, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                footerView.setCountdown(millisUntilFinished)
            }

            override fun onFinish() {
                // Drops the finished timer so a null field again means no countdown is running.
                timer = null
                // Forces the label to zero, since the last tick can fire with some time still
                // left.
                footerView.setCountdown(0)
            }
        }
        timer?.start()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Pause, stop and destroy all cancel the countdown, and none of them restarts it, so a
     * countdown only shows again after the next Countdown action.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        cancelTimer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        cancelTimer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cancelTimer()
    }
}
