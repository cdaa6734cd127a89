package dradelix

import app.trigger.EventTrigger
import factor.TriggerFactor
import playback.PlaylistController

class TorlaviaSkipTrigger(private val changerProvider: () -> PlaylistController?) :
        EventTrigger<TorlaviaSkipTrigger.SkipTorlaviaInfo>("略過片尾") {

    companion object

    private var inRange = false
    var disabled = false

    private var startMillis = -1L
    private var endMillis = -1L

    var firstMatch = true

    override fun evaluate(factor: TriggerFactor): SkipTorlaviaInfo? {

        if (factor.isLive) {
            return null
        }

        if (disabled) {
            return null
        }

        if (startMillis == -1L || endMillis == -1L) {
            return null
        }

        val currentInRange = startMillis <= factor.positionMillis && factor.positionMillis <= endMillis

        // Only report when entering or leaving the range
        if (currentInRange == inRange) {
            return null
        } else {
            inRange = currentInRange
        }

        return SkipTorlaviaInfo(inRange, firstMatch, changerProvider.invoke()?.hasNext() ?: false)
    }

    fun reset() {

        inRange = false
        disabled = false
        firstMatch = true

        startMillis = -1L
        endMillis = -1L
    }

    fun setRange(start: Long, end: Long) {

        startMillis = start
        endMillis = end
    }

    data class SkipTorlaviaInfo(val match: Boolean, val firstMatch: Boolean, val hasNext: Boolean)
}
