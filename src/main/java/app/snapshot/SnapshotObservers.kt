package app.snapshot

/**
 * Holds the set of observers created and attached to a snapshot when the snapshot is created.
 */
class SnapshotObservers(
    val readObserver: ((Any) -> Unit)? = null,
    val writeObserver: ((Any) -> Unit)? = null,
)
