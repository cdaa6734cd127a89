package policy

import android.graphics.Rect
import exposure.ExposureItem

/**
 * The rules a container applies to its items.
 */
object ExposureUtils {

    val rules = Rules()

    class Rules {
        /** The longest of the given animation durations. */
        fun maxDuration(vararg durations: Long): Long = durations.maxOrNull() ?: 0L

        /** An item takes part while its view is attached, shown and at least partly on screen. */
        fun isExposable(item: ExposureItem): Boolean {
            val view = item.view
            return view.parent != null && view.isShown && view.getLocalVisibleRect(Rect())
        }

        /** Items in list order. */
        fun comparator(): Comparator<ExposureItem> = compareBy { it.itemPosition }
    }
}
