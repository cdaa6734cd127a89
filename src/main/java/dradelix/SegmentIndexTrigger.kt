package dradelix

import app.trigger.Trigger
import app.trigger.TriggerAction
import app.trigger.TriggerDispatcher
import app.trigger.TriggerListener
import factor.TriggerFactor

abstract class SegmentIndexTrigger : TriggerAction<LongRange>() {

    var lastIndex = 0L

    override fun onWindowChanged(accumulationMillis: Long, durationMillis: Long) {

        onProgress(accumulationMillis / 1000L, durationMillis / 1000L)
    }

    @Synchronized
    override fun onTriggered(trigger: TriggerDispatcher<TriggerFactor, LongRange, out Trigger<TriggerFactor, LongRange>, out TriggerListener<TriggerFactor, LongRange>>, factor: TriggerFactor, result: LongRange?) {

        result?.let {

            if (lastIndex >= it.last) {
                return
            }

            // Fire once for every index not yet reported
            for (index in Math.max(lastIndex + 1L, it.first)..it.last) {

                this.onSegmentIndex(trigger, factor, it, index)
            }

            lastIndex = it.last
        }
    }

    fun resetIndex() {

        lastIndex = 0L
    }

    abstract fun onProgress(accumulationSecond: Long, durationSecond: Long)
    abstract fun onSegmentIndex(trigger: TriggerDispatcher<TriggerFactor, LongRange, out Trigger<TriggerFactor, LongRange>, out TriggerListener<TriggerFactor, LongRange>>, factor: TriggerFactor, result: LongRange, index: Long)
}
