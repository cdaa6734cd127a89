/*
 * Single-method click callback; the category, item and view may all be null.
 */
package app.drama.label

import android.view.View

fun interface ItemClickListener<C, T> {
    fun onItemClick(category: C?, position: Int, item: T?, itemView: View?)
}
