package app.snapshot

import androidx.collection.d0_2
import androidx.compose.runtime.snapshots.g_2
import collection.SetWrappers
import immutable.ImmutableList
import state.StateObject

/**
 * Null and empty both mean no observer is attached. Only this file can assign it.
 */
var observers: ImmutableList<out SnapshotObserver>? = null
    private set

/**
 * Notifies all the attached observers that [snapshot] has been disposed.
 */
fun notifyDisposed(snapshot: g_2) {
    observers?.forEach { observer ->
        observer.onDisposed(snapshot)
    }
}

/**
 * Notifies all the attached observers of the state objects in [changes] that were changed by [snapshot]. A null
 * [changes] is passed on as an empty set.
 */
fun notifyChanged(snapshot: g_2, changes: d0_2<StateObject>?) {
    // Reading the list once into a local means every observer in this call sees the same list,
    // even if it is reassigned meanwhile.
    observers.let { observers ->
        if (observers.isNullOrEmpty()) return
        val changed = changes?.let { SetWrappers.asSet(it) } ?: emptySet()
        observers.forEach { observer ->
            observer.onChanged(snapshot, changed)
        }
    }
}

/**
 * Constructs the read and write observers which are attached to the snapshot so that reads and writes are
 * monitored. [parent] is the parent snapshot of the snapshot to capture read from and writes to. [readonly] is
 * whether the snapshot to return is read-only. [readObserver] is an already attached observer. If this is not null
 * then the returned observer must call [readObserver] for every read. [writeObserver] is an already attached write
 * observer. If this is not null then the returned observer must also call [writeObserver] for every write.
 */
fun ImmutableList<out SnapshotObserver>.collectObservers(
    parent: g_2?,
    readonly: Boolean,
    readObserver: ((Any) -> Unit)?,
    writeObserver: ((Any) -> Unit)?,
): Pair<SnapshotObservers, Map<SnapshotObserver, SnapshotObservers>?> {
    // The already attached observers seed the merge, so they stay innermost and run after every
    // observer created here. Later list entries run before earlier ones: for observers A then B, a
    // read calls B, then A, then readObserver.
    var readObs = readObserver
    var writeObs = writeObserver
    // Created only when some observer returns non-null, so the result map stays null if none do.
    var map: MutableMap<SnapshotObserver, SnapshotObservers>? = null
    for (observer in this) {
        val observers = observer.createObservers(parent, readonly)
        if (observers != null) {
            readObs = mergeReadWriteObservers(observers.readObserver, readObs)
            writeObs = mergeReadWriteObservers(observers.writeObserver, writeObs)
            if (map == null) map = mutableMapOf()
            map[observer] = observers
        }
    }
    val collectedObservers = SnapshotObservers(readObs, writeObs)
    return collectedObservers to map
}

/**
 * Notifies each observer in this list about [result] and its [parent], passing the observers that it created,
 * taken from [observerMap].
 */
fun ImmutableList<out SnapshotObserver>.notifyApplied(
    parent: g_2,
    result: g_2,
    observerMap: Map<SnapshotObserver, SnapshotObservers>?,
) {
    // An observer that returned null from createObservers gets null here. Every observer gets null
    // when observerMap is null.
    forEach { observer ->
        observer.onApplied(
            snapshot = result,
            parent = parent,
            observers = observerMap?.get(observer),
        )
    }
}

/**
 * Merges two observers into one that calls [outsideObserver] first and then [insideObserver].
 */
private fun mergeReadWriteObservers(
    outsideObserver: ((Any) -> Unit)?,
    insideObserver: ((Any) -> Unit)?,
): ((Any) -> Unit)? {
    // With only one non-null it is returned as is, or null when both are, so a wrapper lambda is
    // built only when both must run.
    return when {
        outsideObserver != null && insideObserver != null -> {
            { state: Any ->
                outsideObserver(state)
                insideObserver(state)
            }
        }
        else -> outsideObserver ?: insideObserver
    }
}
