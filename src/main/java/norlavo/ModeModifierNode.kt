/*
 * A Compose modifier node that carries a mutable mode string.
 */
package norlavo

import androidx.compose.ui.Modifier

internal class ModeModifierNode(var mode: String) : Modifier.Node()
