package player.fast.middleware

/**
 * Holds one playback tracking session: the unit created when the session starts, the baseline
 * for measuring elapsed play time, the last seen play-when-ready value, and a latch that lets a
 * non-"pause" trigger consume the session only once.
 *
 * @param U the unit type captured when the session starts.
 */
class TrackingSession<U> {

    /**
     * The unit captured by [initialize] and cleared by [reset]; `null` means no session is active.
     */
    var unit: U? = null
        private set

    /** Whether [consumeTrigger] has already returned the unit for a non-"pause" trigger. */
    private var triggered: Boolean = false

    /** The play-when-ready value seen on the previous [didPause] call. */
    private var lastPlayWhenReady: Boolean? = null

    /** The `accumulateMs` value from the previous [elapsedSeconds] call or [initialize]. */
    private var lastAccumulateMs: Long = 0L

    /**
     * Returns the whole seconds elapsed since the previous baseline, never negative, and moves
     * the baseline to [accumulateMs].
     */
    fun elapsedSeconds(accumulateMs: Long): Int {
        // A smaller accumulateMs than the baseline yields 0 instead of a negative count, and still
        // becomes the new baseline.
        val diffMills = (accumulateMs - lastAccumulateMs).coerceAtLeast(0L)
        lastAccumulateMs = accumulateMs
        // Truncates, and the remainder is lost because the baseline moves to the full value:
        // baseline 5000, accumulateMs 12800 gives 7, not 7.8.
        return (diffMills / 1000L).toInt()
    }

    /**
     * Returns `true` only for a change from playing to not playing while [isUserIntentToPlay] is
     * `true`. Always records [isPlayWhenReady] for the next call.
     */
    fun didPause(isPlayWhenReady: Boolean, isUserIntentToPlay: Boolean): Boolean {
        val last = lastPlayWhenReady
        lastPlayWhenReady = isPlayWhenReady
        // The first call after reset sees `null` and never reports a pause.
        return last == true && !isPlayWhenReady && isUserIntentToPlay
    }

    /**
     * Clears the whole session: [unit], the [triggered] latch, the [didPause] state and the
     * [elapsedSeconds] baseline.
     */
    fun reset() {
        unit = null
        triggered = false
        lastPlayWhenReady = null
        lastAccumulateMs = 0L
    }

    /**
     * Starts a session with the unit from [createUnit], baselined to [accumulateMs]. Returns the
     * new unit, or `null` without changing anything when a session is already active.
     */
    fun initialize(accumulateMs: Long, createUnit: () -> U): U? {
        // A repeat call keeps the existing unit and baseline and does not call createUnit.
        if (unit != null) {
            return null
        }
        // The baseline is set before createUnit runs, so if createUnit throws, the baseline has
        // moved while unit stays `null`.
        lastAccumulateMs = accumulateMs
        val sessionUnit = createUnit()
        this.unit = sessionUnit
        return sessionUnit
    }

    /**
     * Returns the active [unit], or `null` when no session is active. A `"pause"` trigger always
     * gets the unit; any other trigger gets it only the first time and sets the [triggered] latch.
     */
    fun consumeTrigger(actionTrigger: String): U? {
        val unitSnapshot = unit ?: return null
        // "pause" never sets the latch, so a later non-"pause" trigger still gets the unit once.
        if (actionTrigger == "pause") {
            return unitSnapshot
        }
        if (triggered) {
            return null
        }
        triggered = true
        return unitSnapshot
    }

    companion object {
        /**
         * Returns "video ended" when there is no next episode and either marathon playback is
         * off or the player is in PiP mode; otherwise "next episode".
         */
        fun endReason(hasNext: Boolean, isMarathon: Boolean, isPipMode: Boolean): String =
            when {
                // No next episode with marathon on outside PiP still gives "next episode".
                !hasNext && (!isMarathon || isPipMode) -> "video ended"
                else -> "next episode"
            }
    }
}
