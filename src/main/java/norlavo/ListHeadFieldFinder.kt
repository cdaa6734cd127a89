/*
 * Finds the declared head field on the node-chain class and makes it accessible. It returns null
 * when the class is missing or the lookup throws.
 */
package norlavo

import java.lang.reflect.AccessibleObject

internal object ListHeadFieldFinder : () -> AccessibleObject? {
    override fun invoke(): AccessibleObject? {
        return NodeChainClassLookup.nodeClass?.let { cls ->
            try {
                cls.getDeclaredField("head").apply { isAccessible = true }
            } catch (_: Throwable) {
                null
            }
        }
    }
}
