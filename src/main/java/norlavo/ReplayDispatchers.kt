/*
 * Owns three dispatchers, each backed by its own single-thread executor, and launches storage work
 * on the given scope.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

internal class ReplayDispatchers(private val scope: a_2) {
    /**
     * Each dispatcher has its own thread, so work on one dispatcher does not occupy another's
     * thread.
     */
    private val networkDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val storageDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val retryDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * The launch is fire-and-forget: the Job is dropped, and the block resumes only on the storage
     * thread.
     */
    fun runOnStorage(block: suspend CoroutineScope.() -> Unit) {
        scope.launch(storageDispatcher) {
            block()
        }
    }
}
