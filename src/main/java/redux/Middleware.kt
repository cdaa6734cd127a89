/*
 * One pipeline step that handles an action or forwards it through next.
 */
package redux

interface Middleware<T> {
    fun handle(
        state: T,
        action: Action,
        dispatchFunction: (Action) -> Unit,
        next: Chain<T>
    ): Action
}
