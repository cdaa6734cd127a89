/*
 * A Compose modifier element that creates a ModeModifierNode carrying a mode string and keeps it
 * updated. Equality and hashing depend only on that mode.
 */
package norlavo

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import norlavo.ModeModifierNode

internal class MaskElement(val mode: String) : ModifierNodeElement<ModeModifierNode>() {
    override fun create() = ModeModifierNode(mode)
    /**
     * Compose reuses the existing node and only copies the new mode onto it.
     */
    override fun update(node: ModeModifierNode) {
        node.mode = mode
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "ampMask"
        value = mode
    }

    /**
     * Equal modes make elements equal, which lets Compose skip update when the mode has not
     * changed.
     */
    override fun equals(other: Any?) = other is MaskElement && mode == other.mode
    override fun hashCode(): Int = mode.hashCode()
    override fun toString(): String = "MaskElement(mode=$mode)"
}
