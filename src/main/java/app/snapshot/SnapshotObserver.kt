package app.snapshot

import androidx.compose.runtime.snapshots.g_2

/**
 * Hooks are no-ops by default, so implementers override only the events they need.
 */
interface SnapshotObserver {
    /**
     * Returns the observers to attach to a snapshot with [parent], or null if there are none.
     */
    fun createObservers(parent: g_2?, readonly: Boolean): SnapshotObservers? = null

    /**
     * Receives an empty set, never null, when notifyChanged is given null changes.
     */
    fun onChanged(snapshot: g_2, changed: Set<Any>) {}
    fun onApplied(snapshot: g_2, parent: g_2, observers: SnapshotObservers?) {}
    fun onDisposed(snapshot: g_2) {}
}
