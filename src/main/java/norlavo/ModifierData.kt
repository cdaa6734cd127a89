package norlavo

// Data class to hold modifier information
internal data class ModifierData(
    val info: androidx.compose.ui.layout.ModifierInfo,
    val hashCode: Int,
    val inspectableValue: androidx.compose.ui.platform.InspectableValue?,
    val graphicsLayerScope: androidx.compose.ui.graphics.GraphicsLayerScope?
)
