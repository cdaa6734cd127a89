/*
 * Holds a horizontal list of sort choices inside one row. init sets a plain horizontal
 * LinearLayoutManager, spacing at the outer edges and above and below, and one adapter kept for
 * the holder's life. bind gives that adapter the sorts and the click listener, and reset redraws
 * what it already holds. Unlike OptionListViewHolder, binding here never scrolls toward a
 * selection.
 */
package filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsavo.app.brivetec.R
import app.filter.SortAdapter
import app.ui.binding.ListBinding
import app.ui.decoration.HorizontalListSpacingDecoration
import com.welsavo.app.brivetec.entity.channel.Sort
import base.BaseListAdapter
import base.BaseViewHolder

class SortViewHolder(private val binding: ListBinding) : BaseViewHolder(binding.root) {

    /**
     * Created once and reused, so each bind only replaces items and the listener.
     */
    private val adapter: SortAdapter = SortAdapter()

    init {
        binding.list.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // No setGapSpace call here, so any space between sorts comes from whatever the builder
            // uses when none is set.
            addItemDecoration(HorizontalListSpacingDecoration.Builder()
                .setFirstStartSpace(resources.getDimension(R.dimen.card_list_offset_space))
                .setLastEndSpace(resources.getDimension(R.dimen.card_list_offset_space))
                .setTopSpace(resources.getDimension(R.dimen.card_list_top_space))
                .setBottomSpace(resources.getDimension(R.dimen.card_list_medium_bottom_space))
                .build())
            // The label selects this holder's adapter, not the RecyclerView's own adapter
            // property.
            adapter = this@SortViewHolder.adapter
        }
    }

    fun bind(sorts: List<Sort>, optionItemClickListener: BaseListAdapter.ItemClickListener<Sort>) {
        adapter.setItems(sorts)
        adapter.setItemClickListener(optionItemClickListener)
    }

    /**
     * Redraws the sorts, so a changed selection shows.
     */
    fun reset() {
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Declared as RecyclerView.ViewHolder, so callers need a cast to use bind or reset.
         */
        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ListBinding.inflate(
                inflater,
                parent,
                false)
            return SortViewHolder(binding)
        }
    }
}
