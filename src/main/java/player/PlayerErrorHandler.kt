package player

/**
 * The app-wide hook for playback errors: the screen that plays sets it, and the players'
 * default error handler passes each error to it.
 */
object PlayerErrorHandler {
    @Volatile
    private var handler: ((Throwable) -> Unit)? = null

    /**
     * Null removes the hook.
     */
    @JvmStatic
    fun setHandler(handler: ((Throwable) -> Unit)?) {
        this.handler = handler
    }

    /**
     * Returns false when no hook is set, so the error is only logged.
     */
    @JvmStatic
    fun handle(error: Throwable): Boolean {
        val current = handler ?: return false
        current(error)
        return true
    }
}
