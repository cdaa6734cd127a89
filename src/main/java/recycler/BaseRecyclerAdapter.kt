package recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter that tells its [ItemListener] of taps, long presses and when its last item shows
 * while more can be loaded.
 */
abstract class BaseRecyclerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    abstract class ItemListener<T> {
        open fun onItemClick(position: Int, data: T, isPinned: Boolean) {}
        open fun onItemLongClick(position: Int, data: T, count: Int) {}
        open fun onLoadMore() {}
    }
}
