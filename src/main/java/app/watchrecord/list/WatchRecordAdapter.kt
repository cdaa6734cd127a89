/*
 * Binds a list of DramaInfoCopy records to watch-record rows with an edit mode. In edit mode each
 * row shows a selector, checked when its position is in the selected set, and hides its edit-info
 * area; outside edit mode the reverse holds. Changing the selection runs a DiffUtil pass over the
 * same items, so only rows whose selection flipped are rebound. Toggling edit mode rebinds every
 * row.
 */
package app.watchrecord.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.drama3.DramaInfoCopy
import app.ext.formatTimeSpan
import app.ui.binding.WatchRecordItemBinding
import base.BaseListAdapter
import base.BaseViewHolder
import app.image.load.ImageLoader

class WatchRecordAdapter : BaseListAdapter<DramaInfoCopy, WatchRecordAdapter.WatchRecordViewHolder>() {

    /**
     * Receives the bound position and record when a row's edit-info area is tapped; while null,
     * taps do nothing.
     */
    private var itemClickListener: ((Int, DramaInfoCopy) -> Unit)? = null

    /**
     * Holds adapter positions rather than record identities, so the set refers to whatever items
     * sit at those indexes.
     */
    private var selectedIndexSet: Set<Int> = emptySet()

    private var isEditing = false

    fun setEditing(isEditing: Boolean) {
        this.isEditing = isEditing
        // Every row shows or hides its selector from this flag, so all rows must rebind.
        notifyDataSetChanged()
    }

    /**
     * Triggers when the editable info of a record has been clicked.
     */
    fun setOnInfoClickListener(listener: ((Int, DramaInfoCopy) -> Unit)?) {
        this.itemClickListener = listener
    }

    fun setSelectedIndexSet(selectedIndexSet: Set<Int>) {
        // The diff is computed before the field is replaced, because the callback compares the old
        // and new sets. For example, old {1} and new {1, 3} mark only position 3 as changed.
        val diffResult =
            DiffUtil.calculateDiff(
                WatchRecordDiffCallback(
                    watchRecords = items,
                    oldSelectedIndexes = this.selectedIndexSet,
                    newSelectedIndexes = selectedIndexSet
                )
            )
        this.selectedIndexSet = selectedIndexSet
        diffResult.dispatchUpdatesTo(this@WatchRecordAdapter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WatchRecordViewHolder =
        LayoutInflater.from(parent.context)
            .let { inflater -> WatchRecordItemBinding.inflate(inflater, parent, false) }
            .let(::WatchRecordViewHolder)

    override fun onBindViewHolder(holder: WatchRecordViewHolder, position: Int) {
        val watchRecord = getItem(position)
        with(holder) {
            setSelected(position in selectedIndexSet)
            setSelectorVisible(isEditing)
            loadThumbnail(watchRecord.category)
            setTitle(watchRecord.poster)
            setEpisode(watchRecord.summary)
            // Integer division by 1000 gives progress and max. For example, 90000 and 1800000 give
            // 90 of 1800, and any remainder is dropped.
            setProgress(watchRecord.playCount.toInt() / 1000, watchRecord.likeCount.toInt() / 1000)
            setTime(itemView.context.formatTimeSpan(watchRecord.playCount, watchRecord.likeCount))
            setEditableInfoVisible(isVisible = !isEditing)
            // The lambda captures this bind's position and record, so the values it reports stay
            // as of the last bind.
            setOnEditClickListener { itemClickListener?.invoke(position, watchRecord) }
            bindItemClick(position, itemView, watchRecord)
        }
    }

    /**
     * View holder of [WatchRecordAdapter]
     *
     * @param binding WatchRecordItemBinding
     */
    class WatchRecordViewHolder(private val binding: WatchRecordItemBinding) :
        BaseViewHolder(binding.root) {
        fun setSelected(isSelected: Boolean) {
            binding.watchRecordEditableSelector.isSelected = isSelected
        }

        fun setSelectorVisible(isVisible: Boolean) {
            binding.watchRecordEditableSelector.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        fun loadThumbnail(thumbUrl: String?) {
            ImageLoader.with(itemView.context).load(thumbUrl)
                .placeholder(R.drawable.placeholder_drama)
                .centerCrop()
                .into(binding.actionImage)
        }

        fun setTitle(name: String?) {
            binding.footerText.text = name
        }

        fun setEpisode(episode: String?) {
            binding.titleText.text = episode
        }

        fun setTime(time: CharSequence?) {
            binding.badgeText.text = time
        }

        fun setProgress(progress: Int, max: Int) {
            binding.progressBar.max = max
            binding.progressBar.progress = progress
        }

        fun setEditableInfoVisible(isVisible: Boolean) {
            binding.watchRecordEditableInfoClick.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        fun setOnEditClickListener(listener: (View) -> Unit) {
            binding.watchRecordEditableInfoClick.setOnClickListener(listener)
        }
    }
}
