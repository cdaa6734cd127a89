/*
 * Runs Media3 downloads as a foreground service and takes its DownloadManager from the
 * Koin-provided DownloadQueue. Each time the foreground notification is rebuilt, the service
 * publishes progress for every download in progress and titles the notification after the first
 * one with a known target. When the app task is removed, the queue is released before the base
 * service reacts.
 */
package com.welsavo.app.brivetec.manager.download

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Intent
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Scheduler
import app.drm2.DownloadEventPublisher
import download2.DownloadQueue
import org.koin.android.ext.android.get

@SuppressLint("UnsafeOptInUsageError")
class DownloadForegroundService : DownloadService {

    companion object {
    }

    private val tag: String = DownloadForegroundService::class.java.simpleName

    /**
     * Arguments in order: foreground notification id 1, notification update interval of 1000 ms,
     * channel id, channel name resource id, and 0 for no channel description.
     */
    constructor() : super(
        1,
        1000L,
        "download_channel", 2131951712, 0
    )

    override fun getDownloadManager(): DownloadManager {
        return get<DownloadQueue>().downloadManager
    }

    /**
     * No Scheduler is supplied, so the service does not arrange for the system to restart it when
     * download requirements become met.
     */
    override fun getScheduler(): Scheduler? {
        return null
    }

    /**
     * The base service calls this again at the update interval while in the foreground, so
     * progress events are emitted about once per second as a side effect of refreshing the
     * notification.
     */
    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {
        val eventPublisher = get<DownloadEventPublisher>()
        val downloadQueue = get<DownloadQueue>()
        val targetResolver = downloadQueue.targetTransformer

        var notificationContent: String? = null
        val downloadingItems: MutableList<Download> = mutableListOf()

        // Only the first in-progress item whose target is found supplies the text, and every
        // in-progress item is listed. Example: with states [2 without target, 3, 2 with target, 2],
        // progress is emitted for the first, third and fourth items, and all three go into the list.
        downloads.forEachIndexed { _, item ->
            // state 2: download in progress
            if (item.state != 2) {
                return@forEachIndexed
            }

            // percentDownloaded is a Float and toInt truncates it, so 42.9 is reported as 42.
            val percent = item.percentDownloaded.toInt()
            val resolvedItem = targetResolver.resolve(item.request.id)
            eventPublisher.emitProgress(resolvedItem.contentId, resolvedItem.episodeId, percent)
            val target = downloadQueue.findTarget(resolvedItem.id)
            if (target != null && notificationContent == null) {
                notificationContent = "${target.title} ${target.subtitle}"
            }

            downloadingItems.add(item)
        }

        // When no in-progress item has a target, including an empty download list, the text falls
        // back to a string resource.
        return DownloadNotificationHelper(this, "download_channel")
            .buildProgressNotification(
                this,
                app.appconfig.R.drawable.ic_noti,
                null,
                notificationContent ?: applicationContext.getString(2131951778),
                downloadingItems,
                notMetRequirements
            )
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        // The queue is released before super.onTaskRemoved runs.
        get<DownloadQueue>().releaseAll()
        super.onTaskRemoved(rootIntent)
    }
}
