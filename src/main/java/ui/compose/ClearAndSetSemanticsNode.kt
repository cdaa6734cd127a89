package ui.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class ClearAndSetSemanticsNode(
    private val properties: (SemanticsPropertyReceiver.() -> Unit)
) : Modifier.Node(), SemanticsModifierNode, TraversableNode {
    private var applied = false

    /**
     * This traverse key lets traversal locate this node by overwriteSemanticsNodeKey.
     */
    override val traverseKey: Any = androidx.compose.ui.platform.overwriteSemanticsNodeKey

    override fun SemanticsPropertyReceiver.applySemantics() {
        // Once the properties have been applied to another receiver, this node
        // does not apply them to its own semantics.
        if (applied) return

        properties()
    }

    override val shouldMergeDescendantSemantics: Boolean
        get() = true

    // Applies the properties to the given receiver instead of this node's own semantics.
    fun SemanticsPropertyReceiver.applyPropertiesAndInvalidate() {
        // Set before invalidating, so the next semantics pass skips this node's own copy.
        applied = true
        properties()
        invalidateSemantics()
    }

    fun clearPropertiesAndInvalidate() {
        // this node applies its properties to its own semantics again
        applied = false
        invalidateSemantics()
    }
}
