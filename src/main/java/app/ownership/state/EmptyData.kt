/*
 * Describes an empty or loading screen: visibility flags, image resource, message and button
 * label.
 */
package app.ownership.state

import androidx.annotation.DrawableRes

internal data class EmptyData(
    val emptyLayoutVisible: Boolean,
    val isLoading: Boolean,
    @DrawableRes val emptyDrawableResId: Int,
    val emptyText: String,
    val buttonVisible: Boolean,
    val buttonText: String,
)
