/*
 * Builds a message that the session is opted out by config. The sessionId is read from the scope
 * at invocation.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2

class OptOutLog(
    private val scope: a_2
) : () -> String {
    override fun invoke(): String {
        return "Opting session(${scope.sessionId}) out of recording due to optOut config."
    }
}
