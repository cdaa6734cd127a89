package norlavo

/**
 * Logger of the recorders; writes through the engine's [Logger] when there is one.
 */
internal class ReplayLogger(val logger: Logger?) {
    fun debug(message: Any?) {
        logger?.debug(message)
    }

    fun info(message: Any?) {
        logger?.info(message)
    }

    fun warn(message: Any?) {
        logger?.warn(message)
    }

    fun error(message: Any?) {
        logger?.error(message)
    }
}
