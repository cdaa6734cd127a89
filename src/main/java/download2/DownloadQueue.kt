/*
 * Mirrors a DownloadManager's events into a DownloadWorkflow. A listener registered at
 * construction resolves the request id of each completed or failed download to a DownloadTarget
 * and reports it to the workflow as finished or failed. The target list is replaced in full
 * whenever the state-index observable emits, and its size drives the capacity check in enqueue.
 * enqueue and the control methods do nothing once released is true, while queries read the
 * manager's current downloads by request id.
 */
package download2

import android.annotation.SuppressLint
import androidx.media3.datasource.cache.Cache
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import app.mission.sync.ChangeObservable

/**
 * Queue that tracks the downloads of a [DownloadManager] and hands targets to a parsing workflow.
 */
@SuppressLint("UnsafeOptInUsageError")
class DownloadQueue(
    val downloadCache: Cache,
    val downloadManager: DownloadManager,
    private val processFactory: ProcessFactory,
    private val stateIndexPort: ChangeObservable,
    val targetTransformer: TargetResolver,
    private val downloadLimit: Int = 40,
    maxParseConcurrent: Int = 1
) {
    /**
     * Built from the factory and maxParseConcurrent; receives starts, finishes, failures and
     * cancels from this queue.
     */
    private val processManager = DownloadWorkflow(processFactory, maxParseConcurrent)

    /**
     * Holds the last state-index emission; it stays empty until the first one arrives, so isFull
     * is false until then.
     */
    private val targets: MutableList<DownloadTarget> = mutableListOf()
    private var released: Boolean = false

    init {
        downloadManager.addListener(createListener())

        stateIndexPort.observeChanges { replaceTargets(it) }
    }

    /**
     * Clears and then refills, so the list matches the emission exactly; an empty emission leaves
     * no targets.
     */
    private fun replaceTargets(downloadingState: List<DownloadTarget>) {
        targets.clear()
        targets.addAll(downloadingState)
    }

    private var listener: DownloadManager.Listener? = null

    /**
     * Unregisters any stored listener before building a new one, so events are not delivered
     * twice.
     */
    private fun createListener(): DownloadManager.Listener {
        val old = listener
        if (old != null) downloadManager.removeListener(old)

        val new = object : DownloadManager.Listener {
            override fun onDownloadChanged(
                downloadManager: DownloadManager,
                download: Download,
                finalException: Exception?
            ) {
                val downloadId = download.request.id
                when (download.state) {
                    Download.STATE_COMPLETED -> {
                        val tgt = targetTransformer.resolve(downloadId)
                        processManager.finish(tgt)
                    }
                    Download.STATE_FAILED -> {
                        val tgt = targetTransformer.resolve(downloadId)
                        // A failure without an exception is not reported to the workflow, although
                        // resolve has already run.
                        val e = finalException ?: return
                        processManager.fail(tgt, e)
                    }
                }
            }
        }

        listener = new

        return new
    }

    fun enqueue(target: DownloadTarget) {
        // With the default limit of 40 and 40 targets, isFull is true and the target is dropped
        // without notice.
        if (!released && !isFull()) processManager.start(target)
    }

    fun getDownloadedBytes(targetId: String): Int {
        val download = downloadManager.currentDownloads.find { it.request.id == targetId }

        // Returns 0 when no current download has this id.
        return download?.bytesDownloaded?.toInt() ?: 0
    }

    fun findTarget(targetId: String): DownloadTarget? {
        return targets.find { it.id == targetId }
    }

    fun isDownloading(target: DownloadTarget): Boolean {
        val download = downloadManager.currentDownloads.find { it.request.id == target.id }

        return download?.state == Download.STATE_DOWNLOADING
    }

    fun isFull(): Boolean {
        return targets.size >= downloadLimit
    }

    fun start() {
        if (released) return
        processManager.stopAll()
    }

    fun pause(target: DownloadTarget) {
        if (released) return
        processManager.cancel(target)
    }

    fun cancel(target: DownloadTarget) {
        if (released) return
        processManager.finish(target)
    }

    /**
     * Release the queue and clear its state.
     */
    fun releaseAll() {
        if (released) return

        // Apply stop reason 1 to every download before removing them.
        downloadManager.setStopReason(null, 1)

        val downloads = downloadManager.currentDownloads
        // Removes every download the manager currently reports, by request id, before clearing the
        // workflow.
        downloads.forEach { downloadManager.removeDownload(it.request.id) }

        processManager.clear()
    }

    /**
     * Maps a download request id back to its DownloadTarget for completion and failure handling.
     */
    interface TargetResolver {
        fun resolve(downloadId: String): DownloadTarget
    }
}
