/*
 * Builds playback for a downloaded drama episode from stored detail data. createMediaSource2 first
 * resolves a metadata Bundle, from a blocking stream request or, if that throws, from stored
 * fields, and posts it to the current listener on the main thread. It then plays the DASH manifest
 * at the URI held in description through a cache-only data source with the stored Widevine key
 * set, and adds one file-backed WebVTT source per entry in episodes. A single source is returned
 * as is; several are wrapped in a MergingMediaSource.
 */
package player.media

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import api.model4.EpisodeWithPartInfo2
import app.drama.api.DramaApi
import app.drama3.DramaDetail2
import app.drm.KeyService
import app.player5.DramaEpisodeMediaSource
import drama.player.EpisodeBundles
import drama.player.MetadataListener
import drama.player.MetadataSource
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import playback.exo.SubtitleSources
import subtitle.SelectionFlags
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.io.File
import java.lang.ref.WeakReference

class OfflineMediaSource(
	private val context: Context,
	private val offline: DramaDetail2,
	private val cache: Cache,
	position: Long = 0L,
	userAgent: String,
	dramaApiClient: DramaApi,
	drmApiClient: KeyService,
) : DramaEpisodeMediaSource(offline.dramaId,
	offline.title.toString(),
	offline.totalEpisodes,
	offline.coverUrl.toString(),
	position,
	"${offline.title} - ${offline.coverUrl}",
	userAgent,
	dramaApiClient,
	drmApiClient
), MetadataSource {

	/**
	 * Last metadata built by createMediaSource2, reset at the start of each build and exposed by
	 * getMetadata.
	 */
	private var bundle: Bundle? = null

	/**
	 * Weak so this source does not keep the listener alive; it starts empty, so nothing is
	 * delivered until setListener is called.
	 */
	private var listenerRef = WeakReference<MetadataListener>(null)

	override fun setListener(listener: MetadataListener) {
		listenerRef = WeakReference(listener)
	}

	override fun getMetadata() = bundle

	override fun isOffline(): Boolean? = true

	@SuppressLint("UnsafeOptInUsageError", "CheckResult")
	override fun createMediaSource2(): MediaSource {
		bundle = null
		val mediaSources: MutableList<MediaSource> = mutableListOf<MediaSource>()
			.apply {
				// blockingGet makes this call wait on its caller's thread. Any exception,
				// including a failed cast, falls back to a bundle built from the stored finished
				// flag, title and cover.
				bundle = try {
					val episodeInfo = dramaApiClient.getEpisodeStream(offline.dramaId,
						offline.totalEpisodes,
						true,
						false)
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.blockingGet() as EpisodeWithPartInfo2
					EpisodeBundles.buildPartBundle(episodeInfo)
				} catch (e: Exception) {
					EpisodeBundles.buildBundle(offline.isFinished,
						offline.title.toString(),
						offline.coverUrl.toString())
				}

				val clientListener = listenerRef.get()
				if (null != clientListener) {
					// A local copy means the posted task delivers this build's bundle even if the
					// field is reassigned before the task runs.
					val deliveredBundle = bundle
					AndroidSchedulers.mainThread().scheduleDirect {
						deliverBundle(clientListener, deliveredBundle)
					}
				}

				// With a null upstream factory and a null write sink, data is read only from the
				// cache and nothing new is written to it.
				val dataSourceFactory = CacheDataSource.Factory()
					.setCache(cache)
					.setUpstreamDataSourceFactory(null)
					.setCacheWriteDataSinkFactory(null)
					.setFlags(2)
				// The key set id in extraData lets the Widevine session reuse the stored license.
				val mediaItemBuilder = MediaItem.Builder()
					.setDrmConfiguration(MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
						.setKeySetId(offline.extraData)
						.build())
					.setUri(offline.description)
					.setMimeType("application/dash+xml")
				val videoSource = DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItemBuilder.build())
				add(videoSource)
				// for subtitles
				val subtitles = offline.episodes
				var subtitleSource: MediaSource
				// Without a subtitle list, only the video source is added.
				if (null != subtitles) {
					subtitles.forEach { subtitleInfo ->
						val subtitleUri = Uri.fromFile(File(context.filesDir, subtitleInfo.url.toString()))
						val subDataSourceFactory = FileDataSource.Factory()
						val languageCode = subtitleInfo.localeCode.toString()
						val language = subtitleInfo.localeName.toString()
						subtitleSource = SubtitleSources.create(subDataSourceFactory,
							MediaItem.SubtitleConfiguration.Builder(subtitleUri)
								.setMimeType("text/vtt")
								.setSelectionFlags(SelectionFlags.forLanguage(languageCode, 0))
								.setLabel(language)
								.setLanguage(languageCode)
								.build())
						add(subtitleSource)
					}
				}
			}
		// For example, video plus two subtitles gives three sources, which are merged; video alone
		// is returned unwrapped.
		return if (mediaSources.size == 1) mediaSources.first() else MergingMediaSource(*mediaSources.toTypedArray())
	}

	override fun getName() = offline.title.toString()

	companion object {

		private val TAG = this::class.java.simpleName

		private fun deliverBundle(listener: MetadataListener, bundle: Bundle?) {
			// A null bundle is never delivered.
			bundle?.let { listener.onMetadataReady(it) }
		}
	}
}
