package dradelix

import app.trigger.EventTrigger
import factor.TriggerFactor

class IntervalTrigger(private val intervalSeconds: Long = 1L) : EventTrigger<Unit>("觀劇紀錄") {

    companion object

    private var lastSecond = 0L

    override fun evaluate(factor: TriggerFactor): Unit? {

        if (factor.isLive) {

            return null
        }

        val second: Long = factor.positionMillis / 1000L

        if (second != lastSecond) {

            // Fire on interval boundaries, or when the position jumped by at least one interval
            if (0L == second % intervalSeconds || Math.abs(second - lastSecond) >= intervalSeconds) {

                lastSecond = second
                return Unit

            } else {

                return null
            }

        } else {

            return null
        }
    }

    fun reset() {

        lastSecond = 0L
    }
}
