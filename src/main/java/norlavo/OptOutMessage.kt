/*
 * Lazily builds a log message naming the session that captureEnabled config opts out of recording.
 */
package norlavo

import com.amplitude.android.sessionreplay.SessionReplaySession

internal class OptOutMessage(private val session: SessionReplaySession) : () -> String {
    override fun invoke(): String = "Opting session(${session.sessionId}) out of recording due to captureEnabled config."
}
