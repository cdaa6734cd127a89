/*
 * Drives a DoubleSpeedSlider through a seek gesture. On touch start, it records the slider's
 * current value and starts the slider at the touch x position. Each move emits an uncommitted seek
 * value. On touch finish, it stops the slider, emits the final value with the seek button shown
 * and posts the start-to-end range to the tracker. previousPosition carries over from start to
 * finish, so starts and finishes are expected to pair up.
 */
package app.player.gesture

import app.event2.MilliRangeB
import app.player.event2.PlayerState2
import app.transmitter2.InputTransmitter
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import seek.DoubleSpeedSlider

/**
 * Turns seek gestures into seek values and posts the covered range when the touch finishes.
 */
class SeekGestureEventHandler(private val seekGestureCalculator: DoubleSpeedSlider) :
    InputTransmitter<PlayerState2>() {

    private var previousPosition: Long = 0L

    /**
     * Bare SeekState moves are accepted, but start and finish wrappers only when they wrap a
     * SeekState.
     */
    override fun matches(event: Any): Boolean =
        event is PlayerState2.SeekState ||
                (event is PlayerState2.TouchFinishedState &&
                        event.playerState is PlayerState2.SeekState) ||
                (event is PlayerState2.TouchStartedState &&
                        event.playerState is PlayerState2.SeekState)

    override fun transform(event: PlayerState2): List<PlayerState2> {
        val transmitResult = ArrayList<PlayerState2>()
        // A touch start emits nothing; it only primes the slider.
        if (event is PlayerState2.TouchStartedState){
            val playState = event.playerState
            if (playState is PlayerState2.SeekState){
                // The value goes through Float before Long, so any fraction is truncated toward
                // zero.
                previousPosition = seekGestureCalculator.currentValueBlock().toFloat().toLong()
                seekGestureCalculator.start(playState.positionX)
            }
        } else if (event is PlayerState2.SeekState) {
            val result = seekGestureCalculator.onMove(event.positionX)
            transmitResult += PlayerState2.SeekValueState(result.realValue.toLong(),
                false
            )


        } else if (event is PlayerState2.TouchFinishedState) {
            val playerState = event.playerState
            if (playerState is PlayerState2.SeekState){
                val result = seekGestureCalculator.stop(playerState.positionX)
                transmitResult += PlayerState2.SeekValueState(result.realValue.toLong(),
                    true,
                    displaySeekButton = true
                )

                MobileEventReceiver.tracker().post(
                    MilliRangeB(
                        beforeMilli = previousPosition,
                        afterMilli = result.realValue.toLong()
                    )
                )
            }

        }
        return transmitResult

    }
}
