/*
 * Holds a horizontal list of options inside one row. The init block sets up the list once for each
 * holder: a horizontal CenterLayoutManager, spacing around and between items, and one adapter kept
 * for the holder's life. bind gives that adapter new items, scrolls toward the selected position
 * and sets the click listener. reset redraws the items the adapter already has without replacing
 * them.
 */
package filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welsavo.app.brivetec.R
import app.filter.OptionAdapter
import app.ui.binding.ListBinding
import app.ui.decoration.HorizontalListSpacingDecoration
import com.welsavo.app.brivetec.entity.channel.Option
import com.welsavo.widget.recyclerview.CenterLayoutManager
import base.BaseListAdapter
import base.BaseViewHolder

class OptionListViewHolder(private val binding: ListBinding) : BaseViewHolder(binding.root) {
    /**
     * One adapter per holder, reused on every bind, so rebinding changes its items instead of
     * building a new adapter.
     */
    private val adapter: OptionAdapter = OptionAdapter()

    init {
        binding.list.run {
            layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Added once in init, because each addItemDecoration call adds another decoration;
            // doing this in bind would stack spacing on every rebind.
            addItemDecoration(HorizontalListSpacingDecoration.Builder()
                .setGapSpace(resources.getDimension(R.dimen.card_list_gap_space))
                .setFirstStartSpace(resources.getDimension(R.dimen.card_list_offset_space))
                .setLastEndSpace(resources.getDimension(R.dimen.card_list_offset_space))
                .setTopSpace(resources.getDimension(R.dimen.card_list_top_space))
                .setBottomSpace(resources.getDimension(R.dimen.card_list_medium_bottom_space))
                .build())
            // The label is needed because inside run, a plain adapter refers to the RecyclerView's
            // own property.
            adapter = this@OptionListViewHolder.adapter
        }
    }

    /**
     * selectedOptionPosition is handed straight to smoothScrollToPosition, so it is an index into
     * option.
     */
    fun bind(option: List<Option>, selectedOptionPosition: Int, optionItemClickListener: BaseListAdapter.ItemClickListener<Option>) {
        adapter.setItems(option)
        // The scroll is requested after setItems, so it moves within the new items and not the old
        // ones.
        scrollToSelected(selectedOptionPosition)
        adapter.setItemClickListener(optionItemClickListener)
    }

    /**
     * Redraws the options, so a changed selection shows.
     */
    fun reset() {
        adapter.notifyDataSetChanged()
    }

    fun scrollToSelected(position: Int) {
        // Moves the list to the given option position.
        binding.list.smoothScrollToPosition(position)
    }

    companion object {
        /**
         * The declared return type is RecyclerView.ViewHolder, so callers must cast to
         * OptionListViewHolder to reach bind or reset.
         */
        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ListBinding.inflate(
                inflater,
                parent,
                false)
            return OptionListViewHolder(binding)
        }
    }
}
