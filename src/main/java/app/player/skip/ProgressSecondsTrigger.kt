/*
 * Keeps the latest position and duration pushed by the dispatcher and, when polled, reports the
 * whole seconds played since the previous poll along with the duration in seconds.
 */
package app.player.skip

import app.trigger.Trigger
import app.trigger.TriggerAction
import app.trigger.TriggerDispatcher
import factor.TriggerFactor
import app.trigger.TriggerListener

class ProgressSecondsTrigger : TriggerAction<Long>() {
    private var positionMillis = 0L
    private var durationMillis = 0L
    private var lastReportedMillis = 0L

    override fun onTriggered(
        trigger: TriggerDispatcher<TriggerFactor, Long, out Trigger<TriggerFactor, Long>, out TriggerListener<TriggerFactor, Long>>,
        factor: TriggerFactor,
        result: Long
    ) {
        this.durationMillis = factor.duration
        this.positionMillis = result
    }

    fun getElapsedAndDuration(): Pair<Long, Long>? {
        // Null while either value is zero or negative, and in that case the mark stays where it
        // was.
        if (this.positionMillis <= 0 || this.durationMillis <= 0) return null
        // Example: a position of 12_500 after a mark of 2_000 gives 10 s; the extra 500 ms is
        // dropped because the mark moves to 12_500.
        val elapsedSeconds = (this.positionMillis - this.lastReportedMillis) / 1000
        this.lastReportedMillis = this.positionMillis
        val durationSeconds = this.durationMillis / 1000
        return Pair(elapsedSeconds, durationSeconds)
    }
}
