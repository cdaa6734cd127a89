package app.clips.playback

/**
 * Tracks the playback duration accumulated while repeating.
 *
 * [repeatReason] is "auto repeat" when the current repeat was opened after
 * [reset] was called with isAutoRepeat = true.
 */
internal class RepeatTracker {

    var repeatReason: String? = null
        private set

    private var repeating = false
    private var autoRepeat = false
    private var accumulatedMs = 0L

    /** Overwrites the accumulated duration counter. */
    fun setAccumulatedMs(accumulateMs: Long) {
        // Only moves the baseline for the next delta. The repeating state and repeatReason are
        // left as they are.
        this.accumulatedMs = accumulateMs
    }

    /**
     * Resets the tracker back to its initial state.
     * Pass [isAutoRepeat] = true to have the next [beginRepeat] record
     * "auto repeat" as the reason.
     */
    fun reset(isAutoRepeat: Boolean = false) {
        repeating = false
        autoRepeat = isAutoRepeat
        accumulatedMs = 0L
        repeatReason = null
    }

    /**
     * Starts tracking a repeat session at [accumulateMs].
     *
     * @return true when a new repeat window was opened.
     * @return false when repeating was already in progress (no state change).
     *
     * The [repeatReason] is set to "auto repeat" if [reset] was called with
     * isAutoRepeat = true, and consumed (one-shot) by this call.
     */
    fun beginRepeat(accumulateMs: Long): Boolean {
        // A second call while repeating keeps the original baseline and reason.
        if (repeating) return false
        repeating = true
        this.accumulatedMs = accumulateMs
        repeatReason = if (autoRepeat) "auto repeat" else null
        autoRepeat = false // one-shot flag – consumed on the first beginRepeat
        return true
    }

    /**
     * Handles a user action during repeat mode.
     *
     * @return the number of whole seconds elapsed since the last recorded position,
     *         or null when not in repeat mode.
     *
     * [actionTrigger] is interpreted as follows:
     *  - in [IGNORED_ACTIONS]  → stays in repeat mode
     *  - anything else         → exits repeat mode
     */
    fun onActionTriggered(actionTrigger: String, accumulateMs: Long): Int? {
        if (!repeating) return null

        // Ignored actions leave repeating true, so later actions still report elapsed time.
        if (actionTrigger !in IGNORED_ACTIONS) {
            repeating = false
        }

        // Clamped at zero, so a position that moves backwards yields 0 instead of a negative
        // count. Division truncates: 5,000 to 7,999 ms gives 2 seconds.
        val delta = (accumulateMs - accumulatedMs).coerceAtLeast(0L)
        // Every reported action advances the baseline, so the same span is never counted twice.
        accumulatedMs = accumulateMs
        return (delta / 1000).toInt()
    }

    companion object {
        /** Actions that keep repeat mode active instead of exiting it. */
        private val IGNORED_ACTIONS = setOf("pause", "view all episodes", "view favorites")
    }
}
