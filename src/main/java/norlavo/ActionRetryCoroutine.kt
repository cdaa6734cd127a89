/*
 * Runs each action in turn, pausing 100 ms after each success; a failing action is logged and
 * skipped, while cancellation propagates.
 */
package norlavo

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal suspend fun ActionRunner.retryActions() {
    for (action in actions) {
        try {
            action()
            delay(100L)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logger.error(
                e,
                DebouncerErrorMessage
            )
        }
    }
}
