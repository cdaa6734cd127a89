package fastcontrol

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import app.countdown.CountdownView
import app.player.event.PipPlayerEvent
import app.support.fromHtmlText
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import redux.Store

/**
 * The FAST player's countdown to its next schedule: the schedule tells the store once, within the
 * last minute, how long is left (PipPlayerEvent.RefreshSchedule); the countdown then shows the
 * seconds left, one a second, and goes when they run out or the new schedule is fetched.
 */
class FastCountdownController(container: ViewGroup, store: Store<PlayerFastState>) {

    private val view = CountdownView(container)

    private var timer: CountDownTimer? = null

    /**
     * The id of the countdown view in its container.
     */
    val count: Int
        get() = view.viewId

    init {
        // hidden at once, so that the first countdown slides in (animateIn skips a shown view)
        view.binding.titleText.visibility = View.GONE
        store.subscribe(PipPlayerEvent::class.java) {
            when (it) {
                is PipPlayerEvent.RefreshSchedule -> start(it.countdownMillis)
                PipPlayerEvent.Paused -> stop()
                else -> Unit
            }
        }
    }

    private fun start(millis: Long) {
        timer?.cancel()
        if (millis <= 0L) {
            stop()
            return
        }
        setSeconds(millis)
        view.animateIn()
        timer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) = setSeconds(millisUntilFinished)

            override fun onFinish() = stop()
        }.start()
    }

    private fun stop() {
        timer?.cancel()
        timer = null
        view.hide(true)
    }

    private fun setSeconds(millis: Long) {
        val text = view.container.context.getString(R.string.next_episode_description_2, millis / 1000L)
        view.binding.titleText.text = text.fromHtmlText()
    }
}
