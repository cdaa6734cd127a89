/*
 * Runs downloads as a foreground DownloadService and turns each download's outcome into a result
 * notification. getForegroundNotification builds the progress notification and also passes each
 * download's percentage to the progress listener in DownloadCallbacks. onCreate sets an event
 * listener there: when a download completes or fails, it restarts this service with a success or
 * fail action. onStartCommand then leaves the foreground, stops the service and posts the result
 * notification. onDestroy clears the event listener, so later calls to notifyEvent reach nothing.
 */
package com.welsavo.app.brivetec.manager.download

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Scheduler

import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.notification.NotificationActivity

/**
 * The constructor arguments are foreground notification ID 1, a 1000 ms progress update interval,
 * the progress channel ID, the channel's name resource, and 0 for no channel description.
 */
@SuppressLint("UnsafeOptInUsageError")
class CustomDownloadService : DownloadService(
    1,
    1000,
    "download_channel",
    R.string.download_channel_download_info,
    0
) {

    private val TAG = CustomDownloadService::class.java.simpleName

    /**
     * Process-wide holder for two optional listeners. Each setter replaces the previous listener,
     * passing null removes it, and the notify methods do nothing while no listener is set.
     */
    object DownloadCallbacks {
        private var progressListener: ((requestId: String, progress: Int) -> Unit)? = null
        private var eventListener: ((dramaName: String, episodeName: String, Download) -> Unit)? = null

        fun setProgressListener(listener: ((requestId: String, progress: Int) -> Unit)?) {
            progressListener = listener
        }

        fun setEventListener(listener: ((dramaName: String, episodeName: String, Download) -> Unit)?) {
            eventListener = listener
        }

        fun notifyProgress(requestId: String, progress: Int) {
            progressListener?.invoke(requestId, progress)
        }

        fun notifyEvent(dramaName: String, episodeName: String, download: Download) {
            eventListener?.invoke(dramaName, episodeName, download)
        }
    }

    companion object {
        const val ACTION_FAIL_SERVICE = "ACTION_FAIL_SERVICE"
        const val ACTION_SUCCESS_SERVICE = "ACTION_SUCCESS_SERVICE"
    }

    /**
     * Sends this same service a new start command with the outcome action; onStartCommand reads
     * the names back under the same extra keys.
     */
    private fun startWithAction(action: String, dramaName: String, episodeName: String) {
        startService(Intent(this, CustomDownloadService::class.java).apply {
            this.action = action
            putExtra("EXTRA_DRAMA_NAME", dramaName)
            putExtra("EXTRA_EPISODE_NAME", episodeName)
        })
    }

    /**
     * The drama and episode names fill the message placeholders in that order.
     */
    private fun showResultNotification(dramaName: String, episodeName: String, isSuccess: Boolean) {
        val title = if (isSuccess) applicationContext.getString(R.string.download_notification_success_title) else applicationContext.getString(R.string.download_notification_fail_title)
        val message = if (isSuccess) applicationContext.getString(R.string.download_notification_success_message, dramaName, episodeName) else applicationContext.getString(R.string.download_notification_fail_message, dramaName, episodeName)

        val notificationIntent = Intent(this, NotificationActivity::class.java).apply {
            putExtra("action", "download")
        }

        // The back stack includes NotificationActivity's declared parents. With request code 0 and
        // FLAG_UPDATE_CURRENT, every result reuses one PendingIntent and refreshes its extras.
        val pendingIntent: PendingIntent = TaskStackBuilder.create(this).run {
            addParentStack(NotificationActivity::class.java)
            addNextIntent(notificationIntent)
            getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        val notificationBuilder = NotificationCompat.Builder(this, getString(R.string.download_notification_result_channel_id))
            .setSmallIcon(R.drawable.ic_notification_small)
            .setColor(ContextCompat.getColor(this, R.color.redDark))
            .setContentTitle(title)
            .setContentText(message)
            .t(false)
            .f(true)
            .u(4)
            .l(2)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Creating an existing channel again keeps any importance
        // the user has already set, so this runs on every result.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(getString(R.string.download_notification_result_channel_id))

            val notificationChannel = NotificationChannel(
                getString(R.string.download_notification_result_channel_id),
                getString(R.string.download_notification_result_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // ID 1 is also the foreground notification ID, so a newer result replaces an older one.
        notificationManager.notify(1, notificationBuilder.build())
    }

    /**
     * Reuses DownloadUtil's cached manager when there is one; otherwise DownloadUtil creates a
     * manager from the application context.
     */
    override fun getDownloadManager(): DownloadManager {
        return DownloadUtil.cachedManager() ?: DownloadUtil.createManager(applicationContext)
    }

    /**
     * With no Scheduler, nothing restarts this service when download requirements become met while
     * it is not running.
     */
    override fun getScheduler(): Scheduler? = null

    /**
     * Called at the update interval while downloads run. Each percentage is truncated before
     * reporting, so 42.7 is reported as 42, and an unknown percentage arrives negative.
     */
    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {
        val notificationHelper = DownloadNotificationHelper(this, "download_channel")

        downloads.forEach {
            val requestId = it.request.id
            val progress = it.percentDownloaded.toInt()
            DownloadCallbacks.notifyProgress(requestId, progress)
        }

        return notificationHelper.buildProgressNotification(
            this,
            R.drawable.exo_ic_default,
            null,
            "${DownloadUtil.currentDramaName()} ${DownloadUtil.currentEpisodeName()}",
            downloads,
            notMetRequirements
        )
    }

    override fun onCreate() {
        super.onCreate()

        // Only the completed and failed states lead to a result command; all other states are
        // ignored.
        DownloadCallbacks.setEventListener { dramaName, episodeName, download ->
            when (download.state) {
                Download.STATE_COMPLETED -> {
                    startWithAction(ACTION_SUCCESS_SERVICE, dramaName, episodeName)
                }
                Download.STATE_FAILED -> {
                    startWithAction(ACTION_FAIL_SERVICE, dramaName, episodeName)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        DownloadCallbacks.setEventListener(null)
    }

    /**
     * Intents with the two result actions are handled here and never reach DownloadService.
     * Everything else, including a null intent, goes to the superclass.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        when (action) {
            ACTION_FAIL_SERVICE, ACTION_SUCCESS_SERVICE -> {
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()

                // A missing name falls back to an empty string; when there are no extras at all,
                // no notification is shown.
                val enable = intent?.action == ACTION_SUCCESS_SERVICE
                intent?.extras?.let {
                    val dramaName = it.getString("EXTRA_DRAMA_NAME", "")
                    val episodeName = it.getString("EXTRA_EPISODE_NAME", "")
                    showResultNotification(dramaName, episodeName, enable)
                }

                return START_NOT_STICKY
            }
            else -> return super.onStartCommand(intent, flags, startId)
        }
    }

    /**
     * A null ID applies the stop reason to every download. Each current download is then removed,
     * with its data, before the superclass runs.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        downloadManager.setStopReason(null, Download.STATE_STOPPED)

        val downloads = downloadManager.currentDownloads

        downloads.forEach {
            downloadManager.removeDownload(it.request.id)
        }

        super.onTaskRemoved(rootIntent)
    }
}
