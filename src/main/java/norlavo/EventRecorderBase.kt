/*
 * Base for event recorders: each owns a coroutine scope on the main dispatcher and passes embedded
 * event strings to processEmbeddedEvent on a worker dispatcher, one at a time.
 */
package norlavo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

public abstract class EventRecorderBase(
    density: Int,
    var handler: ((RREvent) -> Unit)?,
    var logger: ReplayLogger?,
    mainDispatcher: MainCoroutineDispatcher,
    workerDispatcher: CoroutineDispatcher
) : CoroutineScope {

    val eventProcessor = SnapshotTransformer(density)
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope's other coroutines.
     */
    private val scope: CoroutineContext = mainDispatcher + SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = scope
    /**
     * A parallelism of one means event processing never runs concurrently on the worker.
     */
    private val workerDispatcher = workerDispatcher.limitedParallelism(1)

    fun recordEvent(event: String) {
        launch(workerDispatcher) {
            processEmbeddedEvent(event)
        }
    }

    public abstract fun describe(): String

    /**
     * Release the recorder
     */
    public abstract fun release()
}
