/*
 * Turns ranges of trigger indexes into one onTriggerIndex call for each index not yet handled, and
 * turns window changes into reports in whole seconds. Both entry points are synchronized, so
 * lastIndex stays consistent across threads.
 */
package app.player.skip

import app.trigger.Trigger
import app.trigger.TriggerAction
import app.trigger.TriggerDispatcher
import factor.TriggerFactor
import app.trigger.TriggerListener

abstract class ProgressTriggerAction : TriggerAction<LongRange>() {

    private val tag = javaClass.simpleName

    var lastIndex = 0L

    @Synchronized
    override fun onWindowChanged(accumulationMillis: Long, durationMillis: Long) {
        // Integer division rounds down, so 2_999 ms is reported as 2 seconds.
        this.onAccumulatedSecond(accumulationMillis / 1_000L, durationMillis / 1_000L)
    }

    @Synchronized
    override fun onTriggered(
        trigger: TriggerDispatcher<TriggerFactor, LongRange, out Trigger<TriggerFactor, LongRange>, out TriggerListener<TriggerFactor, LongRange>>,
        factor: TriggerFactor,
        result: LongRange?
    ) {
        result ?: return

        // 避免重複觸發
        if (lastIndex >= result.last) return

        // Example: with lastIndex 1, the range 1..3 calls indexes 2 and 3; with lastIndex 0, the
        // range 5..7 calls only 5 to 7.
        for (index in maxOf(lastIndex + 1, result.first)..result.last) {
            this.onTriggerIndex(trigger, factor, result, index)
        }

        lastIndex = result.last
    }

    /**
     * After a reset, indexes from 1 onward fire again; a range ending at 0 never fires.
     */
    fun resetLastIndex() {
        lastIndex = 0L
    }

    abstract fun onAccumulatedSecond(accumulationSecond: Long, durationSecond: Long)

    abstract fun onTriggerIndex(
        trigger: TriggerDispatcher<TriggerFactor, LongRange, out Trigger<TriggerFactor, LongRange>, out TriggerListener<TriggerFactor, LongRange>>,
        factor: TriggerFactor,
        result: LongRange,
        index: Long,
    )
}
