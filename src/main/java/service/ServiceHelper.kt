package service

import android.annotation.SuppressLint
import android.content.Context
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService

/**
 * Sends the download commands of the offline downloads to a [DownloadService].
 */
@SuppressLint("UnsafeOptInUsageError")
object ServiceHelper {

    fun startForegroundService(
        context: Context,
        clazz: Class<out DownloadService>,
        request: DownloadRequest,
        foreground: Boolean
    ) {
        DownloadService.sendAddDownload(context, clazz, request, foreground)
    }

    fun removeDownload(
        context: Context,
        clazz: Class<out DownloadService>,
        id: String,
        foreground: Boolean
    ) {
        DownloadService.sendRemoveDownload(context, clazz, id, foreground)
    }

    /**
     * Removes every download of the service; the offline records go with them (see the callers).
     */
    fun stopService(context: Context, clazz: Class<out DownloadService>, foreground: Boolean) {
        DownloadService.sendRemoveAllDownloads(context, clazz, foreground)
    }
}
