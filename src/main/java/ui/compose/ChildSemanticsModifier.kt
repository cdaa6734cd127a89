/*
 * A Compose modifier element that creates a ChildSemanticsNode holding a semantics lambda and, on
 * update, hands a new lambda to the existing node and invalidates its semantics. Equality compares
 * the lambda by reference, and that comparison decides whether Compose keeps the element or calls
 * update.
 */
package ui.compose

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class ChildSemanticsModifier(private val properties: SemanticsPropertyReceiver.() -> Unit) :
    ModifierNodeElement<ChildSemanticsNode>() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is ChildSemanticsModifier) {
            return false
        }

        // A lambda recreated on recomposition is a different object, so the element counts as
        // changed and update runs.
        return properties === other.properties
    }

    override fun hashCode(): Int {
        return properties.hashCode()
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "childSemantics"
        this.properties["properties"] = this@ChildSemanticsModifier.properties
    }

    /**
     * Create ChildSemanticsNode
     */
    override fun create(): ChildSemanticsNode {
        return ChildSemanticsNode(properties)
    }

    //
    // Update ChildSemanticsNode
    //
    override fun update(node: ChildSemanticsNode) {
        node.setProperties(properties)
        node.invalidateSemantics()
    }
}
