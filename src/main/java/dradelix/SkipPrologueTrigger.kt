package dradelix

import app.trigger.EventTrigger
import factor.TriggerFactor

class SkipPrologueTrigger : EventTrigger<Boolean>("略過片頭") {

    companion object

    private var lastResult = false
    private var finished = false

    private var startMillis = -1L
    private var endMillis = -1L

    var enabled = true

    override fun evaluate(factor: TriggerFactor): Boolean? {

        if (factor.isLive) {
            return null
        }

        if (finished) {
            return null
        }

        if (startMillis == -1L || endMillis == -1L) {
            return null
        }

        if (!enabled) {
            return null
        }

        val currentInRange = startMillis <= factor.positionMillis && factor.positionMillis <= endMillis

        // Only report when entering or leaving the range
        if (currentInRange == lastResult) {
            return null
        } else {
            lastResult = currentInRange
        }

        return currentInRange
    }

    fun reset() {

        lastResult = false
        finished = false

        startMillis = -1L
        endMillis = -1L
    }

    fun setRange(start: Long, end: Long) {

        startMillis = start
        endMillis = end
    }
}
