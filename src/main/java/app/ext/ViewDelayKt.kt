/*
 * Debounces actions per view by keeping the last pending Runnable in the view's tag.
 */
package app.ext

import android.view.View

fun View.postDebounced(delayMillis: Long, action: Runnable) {
    val lastAction = (tag as? Runnable)

    lastAction?.run {
        removeCallbacks(this)
    }

    tag = action
    postDelayed(action, delayMillis)
}
