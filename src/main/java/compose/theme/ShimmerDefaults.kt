package compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Colours of the Compose components: the shimmer placeholder and the primary and secondary
 * buttons, and the text under a content card. Taken from the app's colours (shimmer_gray_start/end,
 * customPrimary, primaryBase, text_white).
 */
object ShimmerDefaults {
    val baseColor = Color(0xFFE0E0E0)
    val highlightColor = Color(0xFFF5F5F5)

    val primaryButtonBackground = Color(0xFF00897B)
    val primaryButtonBackgroundPressed = Color(0xFF00796B)
    val primaryButtonForeground = Color.White

    val secondaryButtonBackground = Color(0xFFFFFFFF)
    val secondaryButtonBackgroundPressed = Color(0xFFE0E0E0)
    val secondaryButtonDisabledBackground = Color(0xFFF5F5F5)
    val secondaryButtonForeground = Color(0xFF00897B)

    val disabledBackground = Color(0xFFE0E0E0)
    val disabledForeground = Color(0xFF9E9E9E)

    /** The text under a content card on the dark pages (text_white). */
    val contentColor = Color(0xFFFFFFFF)
}
