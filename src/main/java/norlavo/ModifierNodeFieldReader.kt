package norlavo

import androidx.compose.ui.Modifier

/**
 * Reads a delegate [Modifier.Node] from the given node through the reflective field
 * cached in [ModifierNodeReflection].
 *
 * Returns null if the field is unavailable, reflection fails, or the value is not a [Modifier.Node].
 */
internal object ModifierNodeFieldReader : (Modifier.Node) -> Modifier.Node? {
    override fun invoke(node: Modifier.Node): Modifier.Node? {
        return try {
            // A null field gives null without the node being read.
            val fieldRef = ModifierNodeReflection.delegateField
            fieldRef?.get(node) as? Modifier.Node
        } catch (_: Throwable) {
            null
        }
    }
}
