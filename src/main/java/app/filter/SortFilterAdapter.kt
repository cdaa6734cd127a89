/*
 * Builds a filter panel with one optional sort row first, followed by one option-list row per
 * Dimension. Selection is single-choice within each group: click handlers flip isSelected directly
 * on the shared Sort and Option objects, reset the holder to redraw, then report the change
 * through onSortSelected or through dimension.setSelectedId and onResetListener. setItems replaces
 * both lists and redraws every row.
 */
package app.filter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import app.drama.label.DramaLabelViewHolder
import com.welsavo.app.brivetec.entity.channel.Dimension
import com.welsavo.app.brivetec.entity.channel.Option
import com.welsavo.app.brivetec.entity.channel.Sort
import filter.OptionListViewHolder
import filter.SortViewHolder

class SortFilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_SORT_VIEW = 1
        private const val VIEW_TYPE_OPTION_LIST = 2
    }

    /**
     * Called with the tapped sort after selection flags are updated.
     */
    var onSortSelected: ((Sort) -> Unit)? = null

    /**
     * Called after every option tap, whether or not the selection changed.
     */
    var onResetListener: (() -> Unit)? = null

    private var sorts: List<Sort> = emptyList()

    private var dimensions: List<Dimension> = emptyList()

    fun setItems(sorts: List<Sort>, dimensions: List<Dimension>) {
        this.sorts = sorts
        this.dimensions = dimensions
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The sort row exists only when sorts is non-empty; for example, 2 sorts and 3 dimensions
        // give 4 rows, and no sorts with 3 dimensions give 3.
        val offset = if (sorts.isEmpty()) 0 else 1
        return offset + dimensions.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Position 0 is the sort row only when sorts exist; otherwise it is the first
            // dimension.
            0 -> if (sorts.isEmpty()) VIEW_TYPE_OPTION_LIST else VIEW_TYPE_SORT_VIEW

            else -> VIEW_TYPE_OPTION_LIST
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SortViewHolder) {
            val onClickListener = object : BaseListAdapter.ItemClickListener<Sort> {
                override fun onItemClick(position: Int, view: View, data: Sort, name: String?) {
                    if (!data.isSelected) {
                        // Clears the previous choice so at most one sort stays selected;
                        // indexOfFirst returns -1 when nothing was selected, and then nothing is
                        // cleared.
                        sorts.indexOfFirst { it.isSelected }
                            .also { if (it != -1) sorts[it].isSelected = false }

                        // update the data
                        data.isSelected = true
                        holder.reset()
                    }

                    // Fires even when the tapped sort was already selected.
                    onSortSelected?.invoke(data)
                }
            }

            holder.bind(sorts, onClickListener)
        } else if (holder is OptionListViewHolder) {
            val offset = if (sorts.isEmpty()) 0 else 1
            // With sorts present, position 2 maps to dimensions[1]; with no sorts it would map to
            // dimensions[2].
            val dimensionPosition = position - offset
            val dimension = dimensions[dimensionPosition]
            val options = dimension.options

            val itemListener = OptionClickListener(options, holder, dimension, this)

            // When no option is selected, index 0 is passed instead of -1.
            val selectedPosition = options.indexOfFirst { it.isSelected }.coerceAtLeast(0)
            holder.bind(options, selectedPosition, itemListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // getItemViewType only returns these two types.
            VIEW_TYPE_SORT_VIEW -> SortViewHolder.create(parent)

            VIEW_TYPE_OPTION_LIST -> OptionListViewHolder.create(parent)

            else -> DramaLabelViewHolder.create(parent)
        }
    }

    /**
     * Handles taps inside one dimension's option list, keeping at most one option selected and
     * recording the change on the dimension.
     */
    class OptionClickListener(
        private val options: List<Option>,
        private val holder: OptionListViewHolder,
        private val dimension: Dimension,
        private val adapter: SortFilterAdapter
    ) : BaseListAdapter.ItemClickListener<Option> {
        override fun onItemClick(position: Int, view: View, data: Option, name: String?) {
            if (!data.isSelected) {
                // As with sorts, -1 means no option was selected before, and previousSelected
                // stays null.
                val selectedIndex = options.indexOfFirst { it.isSelected }
                val previousSelected = if (selectedIndex != -1) {
                    options[selectedIndex].apply { isSelected = false }
                } else {
                    null
                }

                data.isSelected = true
                holder.reset()

                // The new id is passed along with the previous one, which is null when nothing was
                // selected before.
                dimension.setSelectedId(data.id, previousSelected?.id)
            }

            adapter.onResetListener?.invoke()
        }
    }
}
