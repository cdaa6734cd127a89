package norlavo

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Holds all relevant data collected during the composition of a Compose node.
 *
 * @property nodeName The name of the composable.
 * @property width The width of the composable.
 * @property height The height of the composable.
 * @property density The density configuration.
 * @property layoutDirection The layout direction.
 * @property offset The offset (position) of the composable.
 * @property nodes A mutable list to store child nodes.
 * @property contentAlpha The calculated content alpha for the composable.
 * @property isNodeMasked Indicates whether the node is masked.
 */
internal data class CompositionData internal constructor(
    val nodeName: String,
    val width: Int,
    val height: Int,
    val density: Density,
    val layoutDirection: LayoutDirection,
    val offset: Offset,
    val nodes: ArrayList<Any?>,
    val contentAlpha: Float,
    val isNodeMasked: Boolean,
)
