package app.impression

import android.graphics.Rect
import android.view.View

/**
 * Whether a view counts as seen: it is shown and some part of it lies on screen.
 */
object ViewImpressionChecker {

    fun isImpressed(view: View): Boolean = view.isShown && view.getGlobalVisibleRect(Rect())
}
