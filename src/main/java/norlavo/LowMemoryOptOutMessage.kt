/*
 * Supplies, on demand, the log text announcing a session's low-memory opt-out from recording, with
 * its sessionId.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2

internal class LowMemoryOptOutMessage(private val session: a_2) : () -> String {
    override fun invoke(): String {
        return "Opting session(${session.sessionId}) out of recording due to low memory"
    }
}
