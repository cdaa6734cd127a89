package norlavo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Queues a flush after a 10 second delay, unless one is already pending.
 */
suspend fun replayFlushCoroutine(scope: CoroutineScope, controller: ReplayController) {
    // A running, unclosed controller is needed; a second call during the wait returns here because
    // the flag is already set.
    if (!scope.isActive) return
    if (!controller.isRunning || controller.isClosed) {
        return
    }
    controller.isClosed = true
    delay(10000)
    controller.eventChannel.trySend(WriteQueueMessage(EventType.FLUSH, null))
    controller.isClosed = false
}
