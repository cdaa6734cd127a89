package norlavo

import androidx.compose.ui.Modifier

/**
 * Compose Modifier.Node subclass constructed with a mode string.
 */
internal class ModeModifierNode(mode: String) : Modifier.Node()
