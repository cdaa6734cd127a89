package exposure

/**
 * The items a container tracks, each with its [ExposureState]; every change of state is told to
 * the item.
 */
class ExposureSet {

    private val states = LinkedHashMap<ExposureItem, ExposureState>()

    fun all(): List<ExposureItem> = states.keys.toList()

    operator fun contains(item: ExposureItem): Boolean = states.containsKey(item)

    /** Starts tracking the item as a candidate; false when it was tracked already. */
    fun add(item: ExposureItem): Boolean {
        if (contains(item)) return false
        move(item, ExposureState.ATTACHED_CANDIDATE)
        return true
    }

    /** Stops tracking the item, which is told it is detached. */
    fun remove(item: ExposureItem) {
        if (states.remove(item) != null) {
            item.onAttachStateChanged(ExposureInfo(ExposureState.DETACHED))
        }
    }

    /** A tracked item that lost, or was reset, becomes a candidate again. */
    fun activate(item: ExposureItem) {
        if (states[item] == ExposureState.ATTACHED_LOST) move(item, ExposureState.ATTACHED_CANDIDATE)
    }

    /** The item is chosen. */
    fun select(item: ExposureItem) {
        if (contains(item)) move(item, ExposureState.ATTACHED_WIN)
    }

    /** A chosen item is no longer chosen. */
    fun stop(item: ExposureItem) {
        if (states[item] == ExposureState.ATTACHED_WIN) move(item, ExposureState.ATTACHED_LOST)
    }

    /** The item goes back to being a candidate. */
    fun reset(item: ExposureItem) {
        if (contains(item)) move(item, ExposureState.ATTACHED_CANDIDATE)
    }

    private fun move(item: ExposureItem, state: ExposureState) {
        if (states[item] == state) return
        states[item] = state
        item.onAttachStateChanged(ExposureInfo(state))
    }
}
