package norlavo

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the given suspend block with the given scope.
 */
suspend fun delegatingCoroutine(scope: CoroutineScope, delegate: suspend (CoroutineScope) -> Unit) {
    // Suspends until the delegate returns; its exceptions reach the caller unchanged.
    delegate(scope)
}
