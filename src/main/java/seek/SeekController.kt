/*
 * Accumulates 10-second seek steps into a clamped target time. reset reads the position and
 * duration from the providers and must come before any stepping. rewind and fastForward share
 * step, and snapshot exposes the current label and target in milliseconds.
 */
package seek

import kotlin.Function0
import app.player.calc.FastRewindData

class SeekController(val positionProvider: Function0<Long>, private val durationProvider: Function0<Long>) {

    private var stepCount = 0
    private var lastFast = false

    private var currentPositionMs = 0L
    private var durationMs = 0L
    private var seekSeconds: Long = 0L
    private var seekTargetMs = 0L

    private var label = ""

    fun snapshot(): FastRewindData {
        return FastRewindData(label, seekTargetMs)
    }


    companion object {
        /**
         *  最大步骤数
         */

        const val MAX_STEP = 8
    }

    private fun step(isFast: Boolean) {
        // A change of direction restarts the label count but keeps seekSeconds.
        if (lastFast != isFast) {
            stepCount = 0
        }
        lastFast = isFast

        var overLimit = false
        stepCount += 10

        val seekInterval = 10

        val durationSeconds = (durationMs + 500) / 1000

        seekSeconds += if (isFast) seekInterval else -seekInterval

        // At 0 s, or at the rounded duration, the target clamps to 0 or durationMs, and the label
        // shows +10 or -10 instead of the running count.
        if (if (isFast) seekSeconds >= durationSeconds else seekSeconds <= 0) overLimit = true
        seekTargetMs = if (overLimit) {
            if (isFast) durationMs else 0L
        } else {
            // Example: a position of 61,300 ms rounds to 61 s; one fastForward gives 71 s, a
            // target of 70,500 ms and the label +10.
            seekSeconds * 1000L - 500L
        }

        val signal = if (isFast) "+" else "-"
        label = signal + if (overLimit) seekInterval else stepCount
    }

    fun rewind() {
        step(isFast = false)
    }

    fun fastForward() {
        step(isFast = true)
    }

    fun reset() {
        currentPositionMs = positionProvider.invoke()
        durationMs = durationProvider.invoke()
        stepCount = 0
        seekSeconds = (currentPositionMs + 500) / 1000
        lastFast = false
    }

}
