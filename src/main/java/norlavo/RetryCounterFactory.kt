/*
 * Each call creates a new AtomicInteger starting at 10.
 */
package norlavo

import java.util.concurrent.atomic.AtomicInteger

internal object RetryCounterFactory : () -> AtomicInteger {
    override fun invoke(): AtomicInteger = AtomicInteger(10)
}
