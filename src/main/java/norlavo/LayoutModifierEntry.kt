/*
 * Holds a layoutNode, optional owner, index, size and optional textInput as read-only fields.
 */
package norlavo

internal class LayoutModifierEntry(
    val layoutNode: z0.H_2,
    val owner: ViewNode?,
    val index: Int,
    val size: Long,
    val textInput: androidx.compose.ui.text.input.c_2?,
) : LayoutModifier
