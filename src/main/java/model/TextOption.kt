package model

import androidx.annotation.StringRes

/**
 * A list option whose text is a string resource.
 */
data class TextOption(@StringRes val textRes: Int)
