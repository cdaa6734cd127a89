/*
 * Runs one embedded event JSON string through the handler's event processor and routes the
 * outcome. A successful event goes to the handler's callback. Failures are logged by type as a
 * warning or an error, and one type also releases the handler. A null result from process skips
 * both branches. Cancellation is checked before processing and again before delivery.
 */
package norlavo

import com.amplitude.k0_2
import com.amplitude.l0_2
import com.amplitude.m0_2
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

internal class ProcessEmbeddedEventJob(
    private val handler: EventRecorderBase,
    private val eventJson: String,
) {
    suspend fun run() {
        coroutineContext.ensureActive()
        val event = handler.eventProcessor.process(eventJson)
        event
            ?.onSuccess { rrwebEvent ->
                coroutineContext.ensureActive()
                handler.handler?.invoke(rrwebEvent)
            }
            ?.onFailure { throwable ->
                when (throwable) {
                    is k0_2, is m0_2 -> {
                        handler.logger?.warn(EventDroppedMessage(handler, throwable))
                    }
                    is l0_2 -> {
                        // Released before logging. The other failure types leave the handler as it
                        // is.
                        handler.release()
                        handler.logger?.error(EventErrorMessage(handler, throwable))
                    }
                    else -> {
                        handler.logger?.error(throwable, EventProcessingErrorMessage(handler, throwable))
                    }
                }
            }
    }
}
