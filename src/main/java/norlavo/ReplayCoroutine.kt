package norlavo

import kotlinx.coroutines.CoroutineScope

// Wraps the given block in a new suspend lambda that runs it on the invoking scope.
internal fun replayCoroutine(block: suspend CoroutineScope.() -> Unit): suspend CoroutineScope.() -> Unit =
    {
        block()
    }
