/*
 * Compose modifier node holding two click-ignore flags, which the setters overwrite in place on
 * the existing node.
 */
package pelvivel

import androidx.compose.ui.Modifier

class PelviVelNode(
    private var ignoreRageClick: Boolean,
    private var ignoreDeadClick: Boolean,
) : Modifier.Node() {
    fun setIgnoreDeadClick(ignoreDeadClick: Boolean) {
        this@PelviVelNode.ignoreDeadClick = ignoreDeadClick
    }

    fun setIgnoreRageClick(ignoreRageClick: Boolean) {
        this@PelviVelNode.ignoreRageClick = ignoreRageClick
    }
}
