package visibility

import android.graphics.Rect
import android.view.View
import android.view.ViewParent
import exposure.ExposureItem

/**
 * How much of a list item lies inside the list that holds it.
 */
object VisibilityCalculator {

    /**
     * The share of [item]'s view area that lies inside [parent]'s bounds, from 0 to 1. An item that
     * is not laid out, or whose parent is not a view, counts as not visible (0).
     */
    fun visibleRatio(item: ExposureItem, parent: ViewParent?): Float {
        val view = item.view
        val container = parent as? View ?: return 0f
        if (view.width <= 0 || view.height <= 0) return 0f
        val visible = Rect(view.left, view.top, view.right, view.bottom)
        if (!visible.intersect(0, 0, container.width, container.height)) return 0f
        return (visible.width().toFloat() * visible.height()) / (view.width.toFloat() * view.height)
    }
}
