package norlavo

// Data class to hold modifier information
internal data class ModifierData(
    val info: z0.Y_2,
    val hashCode: Int,
    val inspectableValue: androidx.compose.ui.platform.A0_2?,
    val graphicsLayerScope: i0.j1_2?
)
