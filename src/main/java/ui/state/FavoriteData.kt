/*
 * Holds a favorite label, an icon resource id and an animate flag; data class equality compares
 * all three.
 */
package ui.state

data class FavoriteData(
    val text: String,
    val iconDrawableRes: Int,
    val playAnimation: Boolean
)
