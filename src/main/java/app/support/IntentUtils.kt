package app.support

import android.content.Intent

/**
 * The extra stored under [key], or null when there is none or it is not a [T]; the extra is
 * removed from the intent, so a later read finds none.
 */
inline fun <reified T> Intent.popIntentExtra(key: String): T? {
    @Suppress("DEPRECATION")
    val value = extras?.get(key) as? T
    removeExtra(key)
    return value
}
