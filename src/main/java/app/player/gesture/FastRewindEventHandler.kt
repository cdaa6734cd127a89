/*
 * Turns double taps into seek states and fast-forward or rewind display states for the player, and
 * ignores them for live content. Each tap steps the SeekController forward or back, emits the new
 * position and label, and posts the before and after range to the tracker. A main-looper message
 * delayed by 500 ms marks the end of a burst of taps. Every tap re-arms that message, and once it
 * fires, the next tap resets the controller.
 */
package app.player.gesture

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import app.event2.MilliRange
import app.player.event2.PlayerState2
import app.transmitter2.InputTransmitter
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import seek.SeekController
import ui.touch.TouchDetailEvent

/**
 * Turns double taps on the right or left side into fast-forward or rewind seeks.
 */
class FastRewindEventHandler constructor(
    private val fastRewindEnvironmentCalculator: SeekController,
    private val isLive: () -> Boolean
) : InputTransmitter<TouchDetailEvent.DoubleTouch>() {

    companion object {
        private const val hideRewindMessage = 1000
    }


    private val mHandler: Handler = Handler (Looper.getMainLooper()) { msg: Message ->
        when (msg.what) {
            hideRewindMessage -> {
                // Set before the check so that the next double tap starts a fresh burst and calls
                // reset().
                isUserRewind = true
                // The first tap of a burst already sent its SeekValueState with the second flag
                // true, while later taps sent false. So only a burst of two or more taps re-sends
                // the final position with true here, together with finishAction.
                if (isPreviousMessageExist) {
                    val snapshot = fastRewindEnvironmentCalculator.snapshot()
                    worker?.onNext(
                        PlayerState2.SeekValueState(
                            snapshot.seekToPosition,
                            true,
                            false,
                        ),
                    )
                    worker?.onNext(
                        PlayerState2.FastRewindValueState(
                            text = snapshot.fastOrRewindText,
                            fast = isFastForward,
                            finishAction = true,
                            lastMotionEvent = motionEvent
                        )
                    )
                }
                true
            }

            else -> false
        }
    }


    private var isPreviousMessageExist: Boolean = false
    private var isFastForward = false
    /**
     * Assigned on every transform call; the message that reads it is only ever sent from
     * transform, after that assignment.
     */
    private lateinit var motionEvent: MotionEvent
    /**
     * Stays true until the first tap of a burst has been handled, then stays false until the
     * delayed message fires.
     */
    private var isUserRewind: Boolean = true

    override fun matches(event: Any) = event is TouchDetailEvent.DoubleTouch


    override fun transform(it: TouchDetailEvent.DoubleTouch): List<PlayerState2> {
        if (isLive()) return emptyList()

        val transmitResult = ArrayList<PlayerState2>()
        motionEvent = it.event
        val previousPosition = fastRewindEnvironmentCalculator.positionProvider().toLong()
        // A tap on the side opposite the stored direction first emits an empty-text state carrying
        // the old direction with the display flag true. For example, with isFastForward true, a
        // LEFT tap emits fast=true and then isFastForward becomes false. Because isFastForward
        // starts as false, the very first RIGHT tap also emits this state.
        if ((it.position == TouchDetailEvent.Position.RIGHT) != isFastForward) {
            val displayOnScreen = true
            transmitResult += PlayerState2.FastRewindValueState(
                "",
                isFastForward,
                displayOnScreen,
                motionEvent
            )
        }

        isFastForward = it.position == TouchDetailEvent.Position.RIGHT
        // Records whether an earlier tap's message was still pending, then re-arms the 500 ms
        // timer so that rapid taps extend one burst.
        isPreviousMessageExist = mHandler.hasMessages(hideRewindMessage)
        mHandler.removeMessages(hideRewindMessage)
        mHandler.sendEmptyMessageDelayed(hideRewindMessage, 500)
        // Only the first tap of a burst clears the controller's accumulated seek; later taps keep
        // stepping from it.
        if (isUserRewind) {
            fastRewindEnvironmentCalculator.reset()
        }

        if (it.position == TouchDetailEvent.Position.RIGHT) {
            fastRewindEnvironmentCalculator.fastForward()
        } else {
            fastRewindEnvironmentCalculator.rewind()
        }
        val snapshot = fastRewindEnvironmentCalculator.snapshot()
        transmitResult += PlayerState2.SeekValueState(
            snapshot.seekToPosition,
            isUserRewind,
            false
        )
        transmitResult += PlayerState2.FastRewindValueState(
            snapshot.fastOrRewindText,
            isFastForward,
            false,
            motionEvent
        )

        // previousPosition was read before stepping, so the posted range covers just this tap.
        MobileEventReceiver.tracker().post(
            MilliRange(
                beforeMilli = previousPosition,
                afterMilli = snapshot.seekToPosition
            )
        )

        if (isUserRewind) {
            isUserRewind = false
        }

        return transmitResult
    }


}
