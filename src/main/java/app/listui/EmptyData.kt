/*
 * Holds the empty-state display settings: visibility flags, loading flag, drawable, text and
 * button text.
 */
package app.listui

data class EmptyData(
    val emptyLayoutVisible: Boolean,
    val isLoading: Boolean,
    val emptyDrawableResId: Int,
    val emptyText: String,
    val buttonVisible: Boolean,
    val buttonText: String,
    val adultZoneGuideVisible: Boolean = false
)
