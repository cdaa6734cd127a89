package norlavo

/**
 * Actions to run one after another, with the logger that reports the ones that fail.
 */
internal class ActionRunner(
    val actions: List<() -> Unit>,
    val logger: Logger,
)
