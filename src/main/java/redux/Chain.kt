/*
 * Passes state and an action on to the following pipeline step.
 */
package redux

interface Chain<T> {
    fun proceed(state: T, action: Action, dispatchFunction: (Action) -> Unit): Action
}
