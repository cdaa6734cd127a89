package app.player2

/**
 * A capture may return null. cachedSnapshot is changed only by a successful capture that asked to
 * be cached.
 */
interface PlayerSnapshotProvider {
    /**
     * The last Snapshot which are success captured.
     */
    val cachedSnapshot: Snapshot?

    /**
     * Capture the snapshot of player in range.
     *
     * @param cache If true, the current snapshot will be cached to [cachedSnapshot].
     */
    fun captureSnapshot(cache: Boolean): Snapshot?

    /**
     * Capture the snapshot of player in range, and built one value from immutable [Snapshot].
     *
     * @param transform Transform the snapshot to one value it wants.
     */
    fun <T> captureWith(cache: Boolean, transform: Snapshot.() -> T): T? {
        // When capture fails, transform is never called and null is returned.
        val snapshot = captureSnapshot(cache) ?: return null
        return snapshot.transform()
    }

    /**
     * The snapshot of Player.
     * An immutable value.
     */
    data class Snapshot(
        val resolution: Int,
        val language: String?,
        val speed: Float,
        val volume: Int,
        val isAutoResolution: Boolean,
        val capturePositionInMillis: Long,
        val captureTimestamp: Long
    )
}
