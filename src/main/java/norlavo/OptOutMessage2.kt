/*
 * Builds the log text naming the session opted out after recording stopped.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2

internal class OptOutMessage2(private val session: a_2) : () -> String {
    override fun invoke(): String = "Opting session(${session.sessionId}) out of recording due to recording being stopped"
}
