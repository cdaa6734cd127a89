/*
 * Pairs modifier data with a draw modifier node, which may be absent.
 */
package norlavo

import androidx.compose.ui.node.DrawModifierNode

internal data class ModifierNodeData(
    val modifierData: ModifierData,
    val drawModifierNode: DrawModifierNode?,
)
