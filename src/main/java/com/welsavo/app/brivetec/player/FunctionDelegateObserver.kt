/*
 * Adapts a plain Kotlin function into a LiveData Observer whose identity is the wrapped function.
 * Because equals and hashCode both use the delegate, two wrappers around the same lambda are
 * equal. A wrapper is also equal to any Observer that is a FunctionAdapter over that function, so
 * such observers match in hash-based lookups.
 */
package com.welsavo.app.brivetec.player

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionDelegateObserver<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(t: T) {
        function(t)
    }

}
