package episode

import android.app.Activity

/**
 * Checks a screen as it is created: the extras of the intent that opened it must be readable.
 * Extras that can't be unparcelled (a class the app doesn't know, a broken parcel) fail it.
 */
object EpisodeChecker {

    fun check(activity: Activity): Boolean = try {
        activity.intent?.extras?.keySet()
        true
    } catch (e: RuntimeException) {
        false
    }
}
