package app.cast

import app.cast2.EpisodeCastItem
import app.drama3.DramaDetail
import app.drama4.DramaRepository
import app.playback.PlaybackApi
import app.platform.AccountInfo
import app.platform.Identity
import app.remoteconfig.RemoteConfigManager
import app.sync.WatchRecordRepository
import com.google.android.gms.cast.framework.CastSession
import drm.DrmKeySource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads an episode onto a connected cast session: the stream and its licence come from the
 * episode's play info, the start position from the member's watch record of the episode (0 when
 * there is none), the watch-history sync interval from the remote config.
 */
object CastPlayableLoader {

    @Suppress("UNUSED_PARAMETER")
    fun load(
        session: CastSession,
        userId: String,
        dramaId: String,
        drama: DramaDetail,
        finalEpisodeNumber: Int,
        videoTitle: String,
        dramaRepo: DramaRepository,
        drmRepo: DrmKeySource,
        playbackRepo: PlaybackApi,
        watchRecordRepo: WatchRecordRepository,
        accessTokenProvider: AccountInfo,
        lineTvIdProvider: Identity,
    ): Completable {
        val playInfo = Single.fromPublisher(
            dramaRepo.getEpisodePlayUrl(dramaId, finalEpisodeNumber, true, false).toFlowable()
        )
        val position = watchRecordRepo.fetchRecord(userId, dramaId, finalEpisodeNumber)
            .map { it.playCount }
            .onErrorReturnItem(0L)
        return Single.zip(playInfo, position) { info, positionInMillis ->
            val source = info.partInfo.sourceInfo
            val url = source?.dash?.url ?: source?.hls?.url.orEmpty()
            val license = source?.licenses
            val licenseHeaders = license?.licenseHeaders?.let { headers ->
                JSONArray().apply {
                    headers.forEach { put(JSONObject().put("key", it.key).put("value", it.value)) }
                }
            }
            EpisodeCastItem(
                url = url,
                episodeName = videoTitle,
                dramaName = drama.title.orEmpty(),
                thumbVerticalUrl = drama.verticalCoverUrl.orEmpty(),
                thumbUrl = drama.coverUrl.orEmpty(),
                isDRM = license?.widevine != null,
                licenseHeaders = licenseHeaders,
                licenseUrl = license?.widevine,
                headerAuth = null,
                headerAuthValue = null,
                positionInMillis = positionInMillis,
                lineTvIdProvider = lineTvIdProvider,
                accessTokenProvider = accessTokenProvider,
                dramaId = dramaId,
                episodeId = finalEpisodeNumber,
                watchHistorySyncIntervalSec = RemoteConfigManager.instance.watchHistorySyncIntervalSec,
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable { item ->
                Completable.fromAction {
                    val client = session.remoteMediaClient
                        ?: throw IllegalStateException("The cast session has no media client.")
                    client.load(item.toMediaInfo(), item.toRequest())
                }
            }
    }
}
