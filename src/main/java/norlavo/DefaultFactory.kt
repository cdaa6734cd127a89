/*
 * Function object that creates a new SessionRecorder on each call, typed as Any.
 */
package norlavo

object DefaultFactory : () -> Any {
    override fun invoke(): Any =
        SessionRecorder()
}
