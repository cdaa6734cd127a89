package policy

import androidx.recyclerview.widget.RecyclerView
import exposure.ExposureItem

/**
 * Chooses which of the exposed items (sorted in list order) play.
 */
fun interface PlayerSelector {

    fun select(container: RecyclerView, items: List<ExposureItem>): Collection<ExposureItem>

    companion object {
        /** The default: the first exposed item alone plays. */
        fun create(): PlayerSelector = PlayerSelector { _, items -> items.take(1) }
    }
}
