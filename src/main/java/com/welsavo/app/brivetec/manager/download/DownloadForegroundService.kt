package com.welsavo.app.brivetec.manager.download

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Intent
import app.drm2.DownloadEventPublisher
import download2.DownloadQueue
import org.koin.android.ext.android.getKoinScope

@SuppressLint("UnsafeOptInUsageError")
class DownloadForegroundService : C2.p_2 {

    companion object {
    }

    private val tag: String = DownloadForegroundService::class.java.simpleName

    /**
     * The channel id here must match the one given to the notification builder in n().
     */
    constructor() : super(
        1,
        1000L,
        "download_channel", 2131951712, 0
    )

    override fun m(): C2.l_2 {
        return getKoinScope().get<DownloadQueue>().downloadManager
    }

    override fun q(): D2.d_2? {
        return null
    }

    override fun n(
        downloads: MutableList<C2.b_2>,
        notMetRequirements: Int
    ): Notification {
        val eventPublisher = getKoinScope().get<DownloadEventPublisher>()
        val downloadQueue = getKoinScope().get<DownloadQueue>()
        val targetResolver = downloadQueue.getTargetResolver()

        var notificationContent: String? = null
        val downloadingItems: MutableList<C2.b_2> = mutableListOf()

        // Only the first in-progress item whose target is found supplies the text, and later items
        // are skipped. Example: with states [2 without target, 3, 2 with target, 2], progress is
        // emitted for the first and third items, and both go into the list.
        downloads.forEachIndexed { _, item ->
            // state 2: download in progress
            if (notificationContent != null || item.b != 2) {
                return@forEachIndexed
            }

            // Fractional progress is truncated, so 99.9 is reported as 99.
            val percent = item.b().toInt()
            val resolvedItem = targetResolver.resolve(item.a.a)
            eventPublisher.emitProgress(resolvedItem.contentId, resolvedItem.episodeId, percent)
            val target = downloadQueue.findTarget(resolvedItem.id)
            if (target != null) {
                notificationContent = "${target.title} ${target.subtitle}"
            }

            downloadingItems.add(item)
        }

        // Falls back to a string resource when no in-progress item resolved to a target.
        return C2.n_2(this, "download_channel")
            .b(
                this,
                app.appconfig.R.drawable.ic_noti,
                null,
                notificationContent ?: applicationContext.getString(2131951778),
                downloadingItems,
                notMetRequirements
            )
    }

    /**
     * The queue is released before the base class handles the task removal.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        getKoinScope().get<DownloadQueue>().releaseAll()
        super.onTaskRemoved(rootIntent)
    }
}
