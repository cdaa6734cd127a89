package app.mission.sync

import download2.DownloadTarget

/**
 * Represents an observable source that emits changes of a target to its observers.
 */
interface ChangeObservable {
    /**
     * Registers a callback that receives a list of targets each time they change.
     */
    fun observeChanges(onChange: (List<DownloadTarget>) -> Unit)
}
