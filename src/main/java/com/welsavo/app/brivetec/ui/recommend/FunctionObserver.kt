/*
 * Adapts a plain one-argument function into a LiveData Observer whose identity follows the wrapped
 * function.
 */
package com.welsavo.app.brivetec.ui.recommend

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = this@FunctionObserver.function

    /**
     * Two wrappers of the same function compare equal, so removing an observer with a new wrapper
     * still matches.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) functionDelegate == other.functionDelegate
        else false

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(value: T) = this@FunctionObserver.function(value)
}
