package app.watchrecord.list

import androidx.recyclerview.widget.DiffUtil
import app.drama3.DramaInfoCopy

/**
 * Compare old and new records, rebind views only on records whose selection has changed.
 *
 * @param watchRecords Data set of [DramaInfoCopy]
 * @param oldSelectedIndexes Previous selected indexes of [watchRecords]
 * @param newSelectedIndexes Now selected indexes of [watchRecords]
 */
class WatchRecordDiffCallback(
    private val watchRecords: List<DramaInfoCopy>,
    private val oldSelectedIndexes: Set<Int>,
    private val newSelectedIndexes: Set<Int>
) : DiffUtil.Callback() {
    /**
     * Both sides are the same watchRecords, so an item changes only when its selection state
     * flips.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        (oldItemPosition in oldSelectedIndexes) == (oldItemPosition in newSelectedIndexes)

    /**
     * The same list is on both sides, so no inserts, removes or moves are reported.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = true

    override fun getOldListSize(): Int = watchRecords.size

    override fun getNewListSize(): Int = watchRecords.size
}
