/*
 * Decides whether a pre-roll ad may play. It never plays when origin is false, or within 120 s
 * after a stored free-start time. Once an ad has been dismissed, it does not play again until
 * reset is called.
 */
package cylezo.ui

import app.player.ad.AdBreakController
import app.settings.preference.Preferences
import app.logging.Logger

class PreRollAdGate(
    private val preference: Preferences,
) : AdBreakController.AdCondition {

    companion object

    private val tag = PreRollAdGate::class.java.simpleName

    private var hasReachedLimit = false

    /**
     * Recorded at 1,000,000 and checked at 1,130,000 gives 130,000 ms elapsed, which is outside
     * the interval, so the stored time is cleared to 0. A stored 0 makes the elapsed time huge, so
     * it never counts as free.
     */
    private fun isInFreeInterval(): Boolean {
        val adBreakFreeInterval = 120_000L
        val startFreeTimestamp =
            preference.getLong("timestamp_milliseconds_fast_pre_roll_free", 0L)
        val isFree = System.currentTimeMillis() - startFreeTimestamp < adBreakFreeInterval

        if (startFreeTimestamp > 0 && !isFree) {
            preference.put("timestamp_milliseconds_fast_pre_roll_free", 0L)
        }
        return isFree
    }

    override fun shouldPlayAd(origin: Boolean): Boolean {
        if (!origin) return false
        if (isInFreeInterval()) {
            Logger.d(tag, "Pre roll ad is in free interval")
            // Also sets the limit flag, so ads stay off after the interval ends until reset.
            onAdDismissed()
            return false
        }
        return !hasReachedLimit.also {
            if (it) {
                Logger.d(tag, "Pre-roll ad is reached limit")
            }
        }
    }

    override fun onAdDismissed() {
        hasReachedLimit = true
    }

    fun recordFreeStart() {
        preference.put(
            "timestamp_milliseconds_fast_pre_roll_free",
            System.currentTimeMillis()
        )
    }

    override fun reset() {
        hasReachedLimit = false
    }
}
