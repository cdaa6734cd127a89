package app.orientation

import java.util.Locale

enum class Orientation {
    LANDSCAPE,
    PORTRAIT;

    companion object {
        fun fromValue(value: String?): Orientation {
            val locale = Locale.getDefault()
            // Matching ignores case. A null or unknown value falls back to LANDSCAPE.
            val orientationKey = value?.lowercase(locale)
            return values().find {
                it.name.lowercase(locale) == orientationKey
            } ?: LANDSCAPE
        }
    }
}
