/*
 * Steps through a middleware list by position: each proceed call builds the chain for index + 1
 * and calls the middleware at index with it, so the list must end in a step that never calls next.
 */
package redux

class MiddlewareChain<T>(
    private val middlewares: List<Middleware<T>>,
    private val index: Int
) : Chain<T> {
    override fun proceed(
        state: T,
        action: Action,
        dispatchFunction: (Action) -> Unit
    ): Action {
        val next = MiddlewareChain<T>(middlewares, index + 1)
        return middlewares[index].handle(state, action, dispatchFunction, next)
    }
}
