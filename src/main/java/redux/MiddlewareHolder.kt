/*
 * Holds a middleware only weakly, so middleware returns null once that object is collected.
 */
package redux

import java.lang.ref.WeakReference

class MiddlewareHolder<T>(middleware: Middleware<T>) {
    private val name = middleware::class.java.simpleName

    private val reference = WeakReference(middleware)

    val middleware get() = reference.get()
}
