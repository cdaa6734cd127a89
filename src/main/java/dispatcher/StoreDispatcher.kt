package dispatcher

import kotlinx.coroutines.CoroutineDispatcher
import redux.dispatch.DispatchRequest
import redux.dispatch.Dispatcher
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Runs each dispatched action on the given coroutine dispatcher, one after another in the order
 * they were dispatched.
 */
class StoreDispatcher(private val coroutineDispatcher: CoroutineDispatcher) : Dispatcher {
    override fun dispatch(request: DispatchRequest) {
        coroutineDispatcher.dispatch(EmptyCoroutineContext, Runnable { request.run() })
    }
}
