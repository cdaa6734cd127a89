/*
 * Base RecyclerView adapter that holds the item list, an optional category and a click listener.
 * Subclasses call bindClickListener while binding each row, so a tap reports the category, the
 * position, the item and the row view.
 */
package app.drama.label

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ClickableListAdapter<C, T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private var listener: ItemClickListener<C, T>? = null

    var items: List<T> = emptyList()

    private var selectedPosition: Int = RecyclerView.NO_POSITION

    var category: C? = null

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getItem(position: Int): T {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setOnItemClickListener(listener: ItemClickListener<C, T>?) {
        this.listener = listener
    }

    protected fun bindClickListener(position: Int, itemView: View, data: T?) {
        itemView.setOnClickListener {
            // The listener is read at click time, so replacing it later also affects rows that are
            // already bound.
            listener?.onItemClick(category, position, data, itemView)
        }
    }
}
