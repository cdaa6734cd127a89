package view

import android.view.View
import android.view.ViewGroup

/**
 * Reads the child views of a view group, in drawing order.
 */
object ViewHierarchy {
    fun children(group: ViewGroup): List<View> = List(group.childCount) { group.getChildAt(it) }
}
