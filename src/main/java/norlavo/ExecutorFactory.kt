/*
 * Each call creates a new single-threaded scheduled executor, which the caller must shut down.
 */
package norlavo

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

internal object ExecutorFactory : () -> ScheduledExecutorService {
    override fun invoke(): ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
}
