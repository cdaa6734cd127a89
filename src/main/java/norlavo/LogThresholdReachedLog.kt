/*
 * Builds a message that a log was skipped because the log count threshold was reached. The
 * threshold is read from the options object at invocation, not at construction.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2

class LogThresholdReachedLog(
    private val sessionOptions: a_2
) : () -> String {
    override fun invoke(): String {
        return "Log count threshold (${sessionOptions.recordLogOptions.logCountThreshold}) reached, skipping log"
    }
}
