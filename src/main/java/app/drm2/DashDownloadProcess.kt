/*
 * Downloads a DASH episode for offline playback with a Widevine license, and keeps its offline
 * record in the history DAO in step with each lifecycle call. execute drives the main path: it
 * fetches the episode stream, obtains a license, saves the record, stores subtitles, poster and
 * thumbnail under filesDir, then hands a track-selected DownloadRequest to
 * DownloadForegroundService. resume repeats the stream and license fetch to renew the license
 * fields of an existing record. stop and stopAll remove downloads and offline entries, and release
 * clears the DAO. Events go to downloadObserver through the inherited scope, and none are sent
 * when that scope is null.
 */
package app.drm2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector.SelectionOverride
import api.model4.ApiSourceInfoSubs
import app.drama.api.DramaApi
import app.drama3.DramaDetail2
import app.error.ErrorInfoMapper
import offline.OfflineRepository
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.manager.download.DownloadForegroundService
import com.google.gson.Gson
import download2.DownloadProcess
import download2.DownloadTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.HttpException
import service.ServiceHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Implements the DownloadProcess hooks for DASH content, with the download path, the renewal path
 * and the state hooks all reading and writing the same historyDao rows keyed by content id and
 * episode id.
 */
internal class DashDownloadProcess(
    context: Context,
    private val dramaApiClient: DramaApi,
    private val offlineRepo: OfflineRepository,
    private val db: BriveTecDatabase,
    private val downloadObserver: DownloadEventPublisher,
    private val errorTransformer: ErrorInfoMapper,
) : DownloadProcess() {
    private val logTag = "DashDownloadProcess"
    /**
     * Holding the application context rather than the passed one keeps an Activity from being
     * retained by a long-lived download process.
     */
    private val appContext = context.applicationContext

    /**
     * Select all video and audio track.
     */
    private fun selectTracks(downloadHelper: DownloadHelper) {
        // Only period 0 is inspected and changed, both here and in the calls below.
        val mappedTrackInfo = downloadHelper.getMappedTrackInfo(0)
        val trackSelector = DefaultTrackSelector.Parameters.Builder(appContext).build()
        // Clearing first drops the default selection DownloadHelper made during prepare, so only
        // the overrides added below end up in the request.
        downloadHelper.clearTrackSelections(0)
        for (rendererType in 0 until mappedTrackInfo.rendererCount) {
            val renderer = mappedTrackInfo.getRendererType(rendererType)
            val trackGroups = mappedTrackInfo.getTrackGroups(rendererType)
            val groupLength = trackGroups.length
            // Text and other renderer types are skipped; subtitles are fetched separately as VTT
            // files by saveVtt.
            if (renderer == C.TRACK_TYPE_AUDIO || renderer == C.TRACK_TYPE_VIDEO) {
                for (groupIndex in 0 until groupLength) {
                    val length = mappedTrackInfo.getTrackGroups(rendererType)[groupIndex].length
                    for (trackIndex in 0 until length) {
                        // Each call adds one single-track override, so a renderer with 2 groups of
                        // 3 tracks gets 6 separate selections and every variant is downloaded.
                        downloadHelper.addTrackSelectionForSingleRenderer(
                            0,
                            rendererType,
                            trackSelector,
                            listOf(SelectionOverride(groupIndex, trackIndex))
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds an MPD media item whose media id is requestId, waits for the manifest to be prepared,
     * selects tracks and passes the resulting request to the foreground download service; stop
     * later removes the download by that same id.
     */
    private suspend fun startDownload(requestId: String, dashUrl: String) {
        val mediaItem = MediaItem.Builder()
            .setUri(dashUrl)
            .setMediaId(requestId)
            .setMimeType(MimeTypes.APPLICATION_MPD)
            .build()
        val downloadHelper = DownloadHelper.forMediaItem(
            appContext,
            mediaItem, DefaultRenderersFactory(appContext),
            DefaultHttpDataSource.Factory()
        )

        try {
            awaitPrepared(downloadHelper)
            selectTracks(downloadHelper)

            val downloadRequest = downloadHelper.getDownloadRequest(requestId, null)
            ServiceHelper.startForegroundService(
                appContext,
                DownloadForegroundService::class.java,
                downloadRequest,
                true
            )
        } finally {
            // The helper is released whether preparation succeeds, fails or is cancelled, since
            // the DownloadRequest it produced no longer needs it.
            downloadHelper.release()
        }
    }

    /**
     * Runs the whole first-time download: a failure anywhere before startDownload throws up to
     * execute, which records it through fail, while failures of the side files only leave their
     * fields null.
     */
    private suspend fun startParsing(requestId: String, contentId: String, episodeId: Int) {
        // blockingGet blocks the calling thread until the stream info arrives; shouldRetry decides
        // whether a failed call is subscribed again.
        val part = dramaApiClient.getEpisodeStream(contentId, episodeId, false, false).retry(::shouldRetry)
            .blockingGet()

        val sourceInfo = part.partInfo?.sourceInfo
        // Missing values become the literal string "null" through toString, and that string is
        // what fetchLicense then receives.
        val licenseResult = WidevineLicenseManager()
            .fetchLicense(
                sourceInfo?.licenses?.licenseHeaders,
                sourceInfo?.licenses?.widevine.toString(),
                sourceInfo?.dash?.url.toString()
            )
        // Any result other than Success stops here, before a record is saved, and execute turns
        // the exception into an error code.
        if (licenseResult !is WidevineLicenseManager.LicenseResult.Success) {
            throw IllegalAccessException("Invalid content license code")
        }

        // The record fields carry license state: extraData holds the key set id, viewCount the
        // license expiry, isFree whether the last license fetch succeeded and shareUrl the save
        // time in milliseconds; resume rewrites exactly these fields.
        val info = DramaDetail2().apply {
            this.dramaId = contentId
            this.title = part.partInfo?.dramaInfo?.name.toString()
            this.coverUrl = part.partInfo?.epsInfo?.episodeName.toString()
            this.totalEpisodes = episodeId
            this.isFinished = sourceInfo?.isSubtitleAlwaysOn ?: false
            this.description = sourceInfo?.dash?.url.toString()
            this.episodes = emptyList()
            this.extraData = licenseResult.keySetId
            this.isFree = true
            this.viewCount = licenseResult.expiredAt
            this.isVip = false
            this.shareUrl = System.currentTimeMillis().toString()
            this.isLiked = false
        }
        db.historyDao.saveOffline(info)

        // coroutineScope waits for all three children before the database updates run; each save
        // function catches its own exceptions and returns null, so one failed file does not cancel
        // the others.
        coroutineScope {
            // One client is shared by the three jobs so they reuse its connection pool.
            val client = OkHttpClient()
            val subtitlesDef = async {
                val subtitles = part.partInfo?.sourceInfo?.subs
                // When the source has no subtitle list the result is null, and Gson writes it as
                // the JSON text null.
                subtitles?.map { sub ->
                    val localeCode = sub.localeCode.toString()
                    ApiSourceInfoSubs(
                        localeCode = localeCode,
                        localeName = sub.localeName.toString(),
                        url = saveVtt(client, contentId, episodeId, sub.url.toString(), localeCode)
                    )
                }
            }
            val posterDef = async {
                savePoster(
                    client, contentId, episodeId, part.partInfo?.dramaInfo?.posterUrl.toString()
                )
            }
            val thumbnailDef = async {
                // The thumbnail URL is built from content id and episode id alone, not from the
                // API response.
                val url = String.format(
                    "https://static.video-cdn.example/api/epsScreenShot/%1\$s/%2\$s.jpg",
                    contentId,
                    episodeId
                )
                saveThumbnail(client, contentId, episodeId, url)
            }
            val subtitles = subtitlesDef.await()
            val poster = posterDef.await()
            val thumbnail = thumbnailDef.await()

            // Subtitles are stored as JSON of ApiSourceInfoSubs whose url fields hold the relative
            // local paths, or null for files that could not be saved.
            db.historyDao.updateSubtitle(contentId, episodeId, Gson().toJson(subtitles))
            db.historyDao.updatePoster(contentId, episodeId, poster)
            db.historyDao.updateThumbnail(contentId, episodeId, thumbnail)
        }

        val url = part.partInfo?.sourceInfo?.dash?.url.toString()
        // The media download starts only after the record and its side files are saved.
        startDownload(requestId, url)
    }

    /**
     * RxJava passes the attempt count starting at 1, so non-HTTP errors are retried while it is 1
     * or 2, giving three attempts in total; retrofit HttpException responses are never retried.
     */
    private fun shouldRetry(time: Int, throwable: Throwable): Boolean = when (throwable) {
        is HttpException -> false
        else -> time < 3
    }

    /**
     * Fetches the image, re-encodes it as JPEG at quality 75 under filesDir and returns the path
     * relative to filesDir, which is what the DAO stores; a non-successful reply or any exception
     * yields null.
     */
    private fun saveThumbnail(httpClient: OkHttpClient, dramaId: String, episodeId: Int, url: String): String? {
        return try {
            val baseFilePath = DownloadPaths.getEpisodeThumbnailPath(dramaId, episodeId)
            val baseDir = File(appContext.filesDir, baseFilePath)
            if (!baseDir.exists()) baseDir.mkdirs()
            val request = Request.Builder().url(url).build()

            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // If the body cannot be decoded, decodeStream returns null and the resulting
                    // exception is caught below, so the method returns null.
                    val bitmap = BitmapFactory.decodeStream(response.body?.byteStream())
                    try {
                        val filename = DownloadPaths.getPosterFileName()
                        val file = File(baseDir, filename)
                        FileOutputStream(file).use { out ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
                            out.flush()
                        }
                        "$baseFilePath/$filename"
                    } finally {
                        // Recycling frees the bitmap's pixel memory as soon as the JPEG has been
                        // written.
                        bitmap.recycle()
                    }
                } else {
                    Logger.w(logTag, "Download preview thumbnail failed.")
                    null
                }
            }
        } catch (e: Exception) {
            Logger.e(logTag, "Download poster occur exception", e)
            null
        }
    }

    /**
     * Same flow as saveThumbnail but under the poster directory, returning the relative path or
     * null.
     */
    private fun savePoster(
        httpClient: OkHttpClient,
        dramaId: String,
        episodeId: Int,
        url: String
    ): String? {
        return try {
            val baseFilePath = DownloadPaths.getPosterPath(dramaId, episodeId)
            val baseDir = File(appContext.filesDir, baseFilePath)
            if (!baseDir.exists()) baseDir.mkdirs()
            val request = Request.Builder().url(url).build()

            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val bitmap = BitmapFactory.decodeStream(response.body?.byteStream())
                    try {
                        val filename = DownloadPaths.getThumbnailFileName()
                        val file = File(baseDir, filename)
                        FileOutputStream(file).use { out ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
                            out.flush()
                        }
                        "$baseFilePath/$filename"
                    } finally {
                        bitmap.recycle()
                    }
                } else {
                    Logger.w(logTag, "Download poster failed.")
                    null
                }
            }
        } catch (e: Exception) {
            Logger.e(logTag, "Download poster occur exception", e)
            null
        }
    }

    /**
     * Copies the VTT bytes unchanged, without parsing, into a file named from localeCode and
     * returns its path relative to filesDir, or null on a failed reply or exception.
     */
    private fun saveVtt(
        httpClient: OkHttpClient,
        dramaId: String,
        episodeId: Int,
        url: String,
        localeCode: String
    ): String? {
        return try {
            val baseFilePath = DownloadPaths.getSubtitlePath(dramaId, episodeId)
            val baseDir = File(appContext.filesDir, baseFilePath)
            if (!baseDir.exists()) baseDir.mkdirs()
            val request = Request.Builder().url(url).build()
            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val fileName = DownloadPaths.getSubtitleFileName(localeCode)
                    val file = File(baseDir, fileName)
                    // With a null body no file is written, but the path is still returned.
                    response.body?.byteStream()?.use { input ->
                        file.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }
                    "$baseFilePath/$fileName"
                } else {
                    Logger.w(logTag, "Download vtt failed.")
                    null
                }
            }
        } catch (e: Exception) {
            Logger.e(logTag, "Download vtt occur exception", e)
            e.printStackTrace()
            null
        }
    }

    /**
     * Turns DownloadHelper's callback into a suspension; the isActive checks keep a late callback
     * from resuming a coroutine that was already cancelled.
     */
    private suspend fun awaitPrepared(downloadHelper: DownloadHelper): Unit =
        suspendCancellableCoroutine { cont ->
            val callback = object : DownloadHelper.Callback {
                override fun onPrepared(helper: DownloadHelper) {
                    if (cont.isActive) cont.resume(Unit)
                }

                override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                    if (cont.isActive) cont.resumeWithException(e) else helper.release()
                }
            }
            downloadHelper.prepare(callback)
        }

    /**
     * Cancellation and interruption are rethrown so the caller's coroutine stops normally; every
     * other exception becomes a stored error code and an error event instead of propagating.
     */
    override suspend fun execute(target: DownloadTarget) {
        try {
            startParsing(
                requestId = target.id,
                contentId = target.contentId,
                episodeId = target.episodeId
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: InterruptedException) {
            throw e
        } catch (e: Exception) {
            Logger.e(logTag, "Parsing occur unexpected exception", e)
            fail(target, e)
        }
    }

    override fun fail(target: DownloadTarget, exception: Exception) {
        // The exception is mapped to a code through errorTransformer and stored on the episode
        // row, and listeners then receive the exception itself.
        val errorCode = errorTransformer.toErrorInfo(exception).code
        db.historyDao
            .updateErrorCode(target.contentId, target.episodeId, errorCode)
        scope?.launch(Dispatchers.Default) {
            downloadObserver.emitError(target.contentId, target.episodeId, exception)
        }
    }

    override fun start(target: DownloadTarget) {
        // Marks the row as completely downloaded with no failure and clears the error code, then
        // emits a completion event; no transfer is started here.
        db.historyDao.updateDownloadState(
            dramaId = target.contentId,
            episodeId = target.episodeId,
            completeDownload = true,
            failDownload = false,
            errorCode = null
        )

        // Update download state to download observer.
        scope?.launch(Dispatchers.Default) {
            downloadObserver.emitComplete(target.contentId, target.episodeId)
        }
    }

    @SuppressLint("CheckResult")
    override fun stop(target: DownloadTarget) {
        // Removal uses target.id, the same id startDownload gave the media item and the request.
        ServiceHelper.removeDownload(
            appContext, DownloadForegroundService::class.java, target.id, true
        )
        // subscribe() without handlers fires the deletion and ignores its result, hence the
        // CheckResult suppression.
        offlineRepo.deleteEpisode(target.contentId, target.episodeId).subscribe()

        // Update download state to download observer.
        scope?.launch(Dispatchers.Default) {
            downloadObserver.emitRenew(target.contentId, target.episodeId)
        }
    }

    @SuppressLint("CheckResult")
    override fun stopAll() {
        // Stops the whole service rather than one download, then clears every offline entry in the
        // repository.
        ServiceHelper.stopService(appContext, DownloadForegroundService::class.java, true)
        offlineRepo.clearAll().subscribe()
    }

    override fun isActive(target: DownloadTarget): Boolean {
        // When the stored row has isVip set this emits a start event and returns false; otherwise
        // it writes a fresh row with isVip false, emits a pause event and returns true.
        val offline = db.historyDao.getOffline(target.contentId, target.episodeId)
        if (offline?.isVip == true) {
            scope?.launch(Dispatchers.Default) {
                downloadObserver.emitStart(target.contentId, target.episodeId)
            }
            return false
        }

        // Insert offline record
        val duration = target.getExtraValue("field_eps_duration") as? Long ?: 0L
        val expiry = target.getExtraValue("field_eps_free_timestamp") as? Long ?: 0L
        val offlineDetail = DramaDetail2().apply {
            this.dramaId = target.contentId
            this.totalEpisodes = target.episodeId
            this.title = target.title
            this.coverUrl = target.subtitle
            this.director = target.thumbnailUrl
            this.publishTime = expiry
            this.expireTime = duration
            this.isVip = false
            this.isLiked = false
            this.rating = null
        }
        db.historyDao.saveOffline(offlineDetail)

        scope?.launch(Dispatchers.Default) {
            downloadObserver.emitPause(target.contentId, target.episodeId)
        }
        return true
    }

    override suspend fun resume(target: DownloadTarget) {
        // Runs on Dispatchers.IO because the stream fetch uses blockingGet and the DAO calls are
        // made directly.
        withContext(Dispatchers.IO) {

            val contentId = target.contentId
            val episodeId = target.episodeId
            val parts = try {
                dramaApiClient.getEpisodeStream(contentId, episodeId, false, false)
                    .retry(::shouldRetry)
                    .blockingGet()
            } catch (e: Exception) {
                // A fetch that still fails after retries emits a false renew result carrying the
                // exception and leaves the stored row untouched.
                scope?.launch(Dispatchers.Default) {
                    downloadObserver.emitRenewResult(contentId, episodeId, false, e)
                }
                Logger.i(logTag, "Fetch part API occur exception. $e")
                return@withContext
            }

            val sourceInfo = parts.partInfo?.sourceInfo
            val result = WidevineLicenseManager()
                .fetchLicense(
                    licenseHeaders = sourceInfo?.licenses?.licenseHeaders,
                    widevineLicense = sourceInfo?.licenses?.widevine.toString(),
                    dashUrl = sourceInfo?.dash?.url.toString()
                )

            val dao = db.historyDao
            // Without a stored row nothing is updated, but the renew result event is still
            // emitted.
            val offlineDetail = dao.getOffline(target.contentId, target.episodeId)
            when (result) {
                is WidevineLicenseManager.LicenseResult.Fail -> {
                    // A failed license clears isFree and zeroes the expiry in viewCount, keeping
                    // the old key set id.
                    offlineDetail?.run {
                        isFree = false
                        viewCount = 0
                        dao.update(this)
                    }

                    scope?.launch(Dispatchers.Default) {
                        downloadObserver.emitRenewResult(contentId, episodeId, false, null)
                    }
                }

                is WidevineLicenseManager.LicenseResult.Success -> {
                    // Success overwrites the same fields startParsing wrote: key set id, expiry
                    // and save time.
                    offlineDetail?.run {
                        extraData = result.keySetId
                        isFree = true
                        viewCount = result.expiredAt
                        shareUrl = System.currentTimeMillis().toString()
                        dao.update(this)
                    }

                    scope?.launch(Dispatchers.Default) {
                        downloadObserver.emitRenewResult(contentId, episodeId, true, null)
                    }
                }
            }
        }
    }

    override fun release() {
        // Calls clearAll on the history DAO, which takes in the rows written by execute, isActive
        // and resume.
        db.historyDao.clearAll()
    }

    companion object
}
