/*
 * Finds the Compose view class's declared nodes field by reflection and makes it accessible.
 * Returns null when the class is unknown or the lookup fails.
 */
package norlavo

import java.lang.reflect.AccessibleObject

internal object NodesFieldAccessor : () -> AccessibleObject? {
    override fun invoke(): AccessibleObject? {
        val viewClass = ClassLookup.androidComposeViewClass ?: return null
        val nodesField: AccessibleObject? = try {
            viewClass.getDeclaredField("nodes").apply { isAccessible = true }
        } catch (@Suppress("TooGenericExceptionCaught") _: Throwable) {
            null
        }

        return nodesField
    }
}
