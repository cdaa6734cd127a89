/*
 * Computes the next non-null state from an action and the current state, which may be null.
 */
package redux

fun interface Reducer<T> {
    fun reduce(action: Action, state: T?): T
}
