package redux.dispatch

/**
 * Decides where and when a [redux.Store] runs a dispatched action.
 */
interface Dispatcher {
    fun dispatch(request: DispatchRequest)
}
