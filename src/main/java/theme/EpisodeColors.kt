package theme

import androidx.compose.ui.graphics.Color

/**
 * Colours of an episode card's texts: the latest watched episode's title stands out. Taken from
 * the app's colours (customPrimary, text_white, tortyGray).
 */
object EpisodeColors {
    val highlight = Color(0xFF00897B)
    val normal = Color(0xFFFFFFFF)
    val caption = Color(0xFF8A8A8A)
}
