/*
 * Looks up the declared field named child on Modifier.Node by reflection and makes it accessible,
 * returning null if any step throws.
 */
package norlavo

import androidx.compose.ui.Modifier

import java.lang.reflect.AccessibleObject

internal object ChildFieldReflectionLookup : () -> AccessibleObject? {
    override fun invoke(): AccessibleObject? = try {
        val childField = (Modifier.Node::class.java)
            .getDeclaredField("child")
        childField?.isAccessible = true
        childField
    } catch (e: Throwable) {
        null
    }
}
