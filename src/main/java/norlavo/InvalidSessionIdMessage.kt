/*
 * Supplies fixed log text saying recording stops because the session id is invalid.
 */
package norlavo

internal object InvalidSessionIdMessage : () -> Any? {

    override fun invoke(): Any? {
        return "Session is not being recorded due to invalid sessionId. sessionId must be a positive integer, usually Date().time."
    }

}
