/*
 * Wraps a suspending block so it can be invoked with a CoroutineScope.
 */
package norlavo

import kotlinx.coroutines.CoroutineScope

class ScopeDelegateCoroutine(private val delegate: suspend (CoroutineScope) -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delegate(scope)
    }
}
