/*
 * Turns a download ID of the form dramaId_episodeId back into a DownloadTarget, reversing
 * DownloadPaths.buildKey.
 */
package app.drm2

import download2.DownloadQueue
import download2.DownloadTarget

/**
 * 下載 ID 解析器，實作 TargetResolver 介面。
 */
class DownloadIdParser : DownloadQueue.TargetResolver {

    override fun resolve(downloadId: String): DownloadTarget {
        // For example, "abc_12" yields content "abc" and episode 12.
        val parts = downloadId.split("_")
        return DownloadTarget(downloadId, parts[0], parts[1].toInt())
    }
}
