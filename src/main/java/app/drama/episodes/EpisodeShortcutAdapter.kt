/*
 * Drives a list of episode shortcut rows, each showing a shortcut's text and an activated state on
 * its label. Activation is set either by matching text in setActiveShortcut or recomputed by
 * updateActivation from the watch records passed to setWatchRecords. Both change the items in
 * place and then redraw the whole list. Clicks pass through the base adapter's item click
 * handling, and ShortcutClickListener wraps the caller's lambda so it receives only the shortcut.
 */
package app.drama.episodes

import base.BaseListAdapter
import base.BaseListAdapter.ItemClickListener
import base.BaseViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.drama3.DramaInfo2
import app.ui.binding.SingleTextRowBinding
import com.welsavo.app.brivetec.entity.drama.EpisodeShortcut

class EpisodeShortcutAdapter :
    BaseListAdapter<EpisodeShortcut, EpisodeShortcutAdapter.ShortcutViewHolder>() {

    class ShortcutViewHolder(
        private val binding: SingleTextRowBinding
    ) : BaseViewHolder(binding.root) {

        fun bindText(data: EpisodeShortcut) {
            binding.label.text = data.text
        }

        fun bindActivated(data: EpisodeShortcut) {
            binding.label.isActivated = data.isActivated
        }
    }

    private var watchRecords: Map<Int, DramaInfo2> = mutableMapOf()

    /**
     * Positions are zero-based while the episode number is one-based and both ends are included: a
     * shortcut with start 0 and end 9 covers episodes 1 through 10.
     */
    private fun isEpisodeInRange(episodeId: Int, episodeShortcut: EpisodeShortcut): Boolean {
        val start = episodeShortcut.programmingStartPosition + 1
        val end = episodeShortcut.programmingEndPosition + 1
        return episodeId in start..end
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = SingleTextRowBinding.inflate(inflater, parent, false)
        return ShortcutViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
        val data = getItem(position)

        bindItemClick(position, holder.itemView, data)
        val shortcut = getItem(position)
        holder.bindText(shortcut)
        holder.bindActivated(shortcut)
    }

    fun setOnItemClickListener(listener: (EpisodeShortcut) -> Unit) {
        setItemClickListener(ShortcutClickListener(listener))
    }

    /**
     * The map is only stored; rows change when updateActivation runs afterwards.
     */
    fun setWatchRecords(map: Map<Int, DramaInfo2>) {
        watchRecords = map
    }

    fun setActiveShortcut(data: EpisodeShortcut) {
        getItems().forEach {
            // Matching is by text, so every shortcut whose text equals the chosen one is activated
            // and all others are cleared.
            it.isActivated = it.text == data.text
        }
        notifyDataSetChanged()
    }

    // 因為第一個的 programmingStartPosition, programmingEndPosition 可能為0
    // 所以重設要先關閉狀態, 再開後面的情況, 這樣如果 && 後面有一個為true,
    // 就能透過 or 把第一個的 isActivated 開啟
    fun updateActivation() {
        getItems().forEach {
            it.isActivated = false

            // With no watch records at all, only shortcuts starting at position 0 are activated.
            if (watchRecords.isEmpty() && it.programmingStartPosition == 0) {
                it.isActivated = true
            }

            watchRecords.forEach { (_, watchRecord) ->
                val inRange = isEpisodeInRange(watchRecord.updatedCount, it)
                // One new record whose updatedCount falls in the range is enough, and later
                // records never switch the shortcut back off.
                if (watchRecord.isNew && inRange) {
                    it.isActivated = true
                }
            }

        }
        notifyDataSetChanged()
    }

    class ShortcutClickListener(
        private val listener: (EpisodeShortcut) -> Unit
    ) : ItemClickListener<EpisodeShortcut> {
        override fun onItemClick(
            position: Int,
            view: View,
            data: EpisodeShortcut,
            name: String?
        ) {
            listener.invoke(data)
        }
    }
}
