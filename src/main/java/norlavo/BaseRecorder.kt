/*
 * Shared base for recorders. It holds the batch event-storing callback, a scope value, the main
 * dispatcher and a mutable map that subclasses can use.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2
import kotlinx.coroutines.MainCoroutineDispatcher

internal abstract class BaseRecorder(
    val storeEvents: (List<EventData>) -> Unit,
    protected val scope: a_2,
    val mainDispatcher: MainCoroutineDispatcher
) {

    protected val eventMap = mutableMapOf<Any, Any>()

    /**
     * Wraps a single event in a one-element list, so it goes through the same batch callback.
     */
    fun storeEvent(event: EventData) = storeEvents(listOf(event))
}
