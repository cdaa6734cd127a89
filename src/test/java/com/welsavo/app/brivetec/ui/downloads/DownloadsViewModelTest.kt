package com.welsavo.app.brivetec.ui.downloads

import android.net.Uri
import android.os.Looper
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DefaultDownloadIndex
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadProgress
import androidx.media3.exoplayer.offline.DownloadRequest
import org.robolectric.RuntimeEnvironment
import app.brivetec.player.memberManager
import app.brivetec.player.profile
import app.drama3.DramaDetail2
import app.drm2.DownloadEventPublisher
import app.drm2.DownloadItemFactory
import app.mission.sync.ChangeObservable
import app.platform.ResourceProvider
import download.DownloadItem
import download.DownloadMenuState
import download2.DownloadQueue
import download2.DownloadTarget
import io.reactivex.rxjava3.core.Single
import offline.OfflineRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Proxy
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class DownloadsViewModelTest {

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    private fun record(dramaId: String, episode: Int) = DramaDetail2().apply {
        this.dramaId = dramaId
        title = "drama $dramaId"
        totalEpisodes = episode
        isVip = true
        isFree = true
    }

    @Test
    fun `a vip member's records are listed after the tips, each drama under its own header`() {
        val viewModel = load(listOf(record("B", 1), record("A", 2), record("A", 1)))

        val rows = viewModel.uiState.value.downloadItems.map {
            when (it) {
                DownloadItem.Tips -> "tips"
                is DownloadItem.Drama -> "drama ${it.dramaId}"
                is DownloadItem.Episode -> "${it.dramaId}/${it.episodeId}"
            }
        }
        assertEquals(listOf("tips", "drama A", "A/1", "A/2", "drama B", "B/1"), rows)
        assertEquals(false, viewModel.uiState.value.isEmptyVisible)
    }

    @Test
    fun `a record still downloading shows the percent done, not the bytes`() {
        // 1 MB of the download is stored (25.6 %), as the engine keeps it for a paused download.
        val progress = DownloadProgress().apply { bytesDownloaded = 1_000_000; percentDownloaded = 25.6f }
        val request = DownloadRequest.Builder(DownloadItemFactory.buildKey("C", 1), Uri.parse("https://example.invalid/c.mpd")).build()
        val download = Download(request, Download.STATE_STOPPED, 0, 0, 4_000_000, 1, Download.FAILURE_REASON_NONE, progress)
        val viewModel = load(listOf(record("C", 1).apply { isVip = false }), download)

        val episode = viewModel.uiState.value.downloadItems.filterIsInstance<DownloadItem.Episode>().single()
        assertEquals(DownloadMenuState.DOWNLOADING, episode.downloadStatus)
        assertEquals(25, episode.progress)
    }

    /** Lists [records] on a fresh downloads screen whose engine holds [downloads]. */
    private fun load(records: List<DramaDetail2>, vararg downloads: Download): DownloadsViewModel {
        val context = RuntimeEnvironment.getApplication()
        val dbProvider = StandaloneDatabaseProvider(context)
        DefaultDownloadIndex(dbProvider).apply { downloads.forEach { putDownload(it) } }
        val cacheDir: File = Files.createTempDirectory("downloads").toFile()
        val cache = SimpleCache(cacheDir, NoOpCacheEvictor(), dbProvider)
        val downloadManager = DownloadManager(context, dbProvider, cache, DefaultHttpDataSource.Factory(), Runnable::run)
        val queue = DownloadQueue(cache, downloadManager, unused(), object : ChangeObservable {
            override fun observeChanges(onChange: (List<DownloadTarget>) -> Unit) = Unit
        }, unused())
        val offline = object : OfflineRepository by unused() {
            override fun getAllOfflineEpisodes(): Single<List<DramaDetail2>> =
                Single.just(records)
        }
        val resources = object : ResourceProvider by unused() {
            override fun getString(stringResId: Int, vararg formatArgs: Any?) = context.getString(stringResId, *formatArgs)
        }
        val viewModel = DownloadsViewModel(
            offline, resources, unused(), memberManager(profile("m1", vip = true)), queue,
            DownloadEventPublisher(unused(), context), unused(), unused(), unused()
        )

        val deadline = System.currentTimeMillis() + 5_000
        while (!downloadManager.isInitialized && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        viewModel.screenResume()
        while (viewModel.uiState.value.downloadItems.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return viewModel
    }
}
