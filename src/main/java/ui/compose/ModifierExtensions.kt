/*
 * Appends a ChildSemanticsModifier carrying the given semantics lambda, which defaults to empty.
 */
package ui.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

fun Modifier.appendProperties(
    properties:SemanticsPropertyReceiver.() -> Unit  = {}
) =
    this.then(ChildSemanticsModifier(properties))
