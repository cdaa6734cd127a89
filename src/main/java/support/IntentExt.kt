package support

import android.content.Intent

/**
 * The extra stored under key, or null when there is none or it is of another type.
 */
@Suppress("DEPRECATION")
inline fun <reified T> Intent.getExtraValue(key: String): T? = extras?.get(key) as? T
