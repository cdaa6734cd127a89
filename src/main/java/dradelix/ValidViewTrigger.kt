package dradelix

import app.trigger.EventTrigger
import factor.TriggerFactor

class ValidViewTrigger : EventTrigger<LongRange>("有效觀看") {

    companion object {

        // Live streams and videos of 10 minutes or more count a first view after 3 minutes
        // and one more every 15 minutes; shorter videos count once a third has been watched.
        fun createSegment(accumulatedMilliseconds: Long, durationMilliseconds: Long, isLive: Boolean): LongRange? {

            if (accumulatedMilliseconds <= 0L) {
                return null
            }

            val accumulatedSecond = accumulatedMilliseconds / 1000L

            val durationSecond = if (durationMilliseconds <= 0L) Long.MAX_VALUE else durationMilliseconds / 1000L

            if (isLive) {

                if (180L <= accumulatedSecond) {

                    return LongRange(1L, (accumulatedSecond - 180L) / 900L + 1L)
                }

            } else if (600L <= durationSecond) {

                if (180L <= accumulatedSecond) {

                    return LongRange(1L, (accumulatedSecond - 180L) / 900L + 1L)
                }

            } else {

                if (accumulatedSecond >= durationSecond / 3L) {

                    return LongRange(1L, 1L)
                }
            }

            return null
        }
    }

    private var videoAccumulateMillis = 0L
    private var sessionMillis = 0L

    private var lastAccumulateMillis = 0L
    private var lastDurationMillis = 0L

    private fun recordProgress(accumulateMilliseconds: Long, durationMilliseconds: Long) {

        if (accumulateMilliseconds > 0 && durationMilliseconds > 0) {

            this.lastAccumulateMillis = accumulateMilliseconds
            this.lastDurationMillis = durationMilliseconds
        }
    }

    override fun getDefaultWindow(): Pair<Long, Long> {

        val result = Pair(this.lastAccumulateMillis, this.lastDurationMillis)

        this.lastAccumulateMillis = 0L
        this.lastDurationMillis = 0L

        return result
    }

    fun setVideoAccumulateMillis(accumulatedMillis: Long) {

        videoAccumulateMillis = accumulatedMillis
        sessionMillis = 0L
    }

    fun getAccumulatedMillis(): Long {

        return videoAccumulateMillis + sessionMillis
    }

    override fun evaluate(factor: TriggerFactor): LongRange? {

        sessionMillis = factor.elapsed

        val accumulatedMillis = getAccumulatedMillis()
        val durationMillis = factor.duration

        recordProgress(accumulatedMillis, durationMillis)

        return createSegment(accumulatedMillis, durationMillis, factor.idleOrUnknownDuration)
    }

    fun reset() {

        videoAccumulateMillis = 0L
        sessionMillis = 0L
    }
}
