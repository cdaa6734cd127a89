package redux.dispatch

import redux.Action

/**
 * An action and the function that runs it through the store's middleware chain.
 */
class DispatchRequest(val action: Action, private val dispatchFunction: (Action) -> Unit) {
    fun run() {
        dispatchFunction(action)
    }
}
