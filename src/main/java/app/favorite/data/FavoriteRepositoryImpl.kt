/*
 * Keeps favorites through the drama API client and the database's favoriteDao. A remote fetch asks
 * for page 0 and turns each entry into an Episode2 row tagged with the user id. It writes those
 * rows and then reads the local list back, so callers get what the database holds. Remote calls go
 * through AccessTokenRetry.transformer(). The remove and cache calls touch the database only when
 * the server answers true, and local reads run on the io scheduler.
 */
package app.favorite.data

import app.api.model.ApiPageableData
import app.retry.AccessTokenRetry
import app.drama3.DramaDetail
import app.drama3.Episode2
import app.drama3.EpisodeCopy
import com.welsavo.app.brivetec.database.BriveTecDatabase
import drama.api.DramaApi
import app.time.CorrectionTimeUtil
import app.logging.Logger
import favorite.model.FavoriteEntry
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 收藏資料讀取實作
 */
class FavoriteRepositoryImpl(
    private val favoriteApiClient: DramaApi,
    private val correctionTimeUtil: CorrectionTimeUtil,
    private val db: BriveTecDatabase
): FavoriteDataSource {

    private val TAG: String = FavoriteRepositoryImpl::class.java.simpleName

    // 從 Remote 取得並寫入 Local 後回傳 Local 清單，如果 fail 就回傳空清單
    override fun fetchFavorites(userId: String): Single<List<EpisodeCopy>> {
        // onErrorReturn covers the whole chain, including the local re-read, so any failure yields
        // an empty list rather than earlier cached rows; getCachedFavorites returns those.
        return fetchRemoteFavorites(userId).onErrorReturn {
            Logger.error(TAG, "fetchRemoteFavoritesForPersonal failed.", it)
            mutableListOf()
        }
    }

    // 回傳本地收藏清單
    override fun getCachedFavorites(userId: String): Single<List<EpisodeCopy>> {
        return fetchLocalFavorites(userId)
    }

    // 檢查是否有收藏
    override fun isFavorite(userId: String, dramaId: String): Single<Boolean> {
        return Single.fromCallable {
            // A favorite counts as present when the DAO returns any row for the user and drama
            // pair; no network call is made.
            db.favoriteDao.getFavorite(userId, dramaId) != null
        }.subscribeOn(Schedulers.io())
    }

    override fun addFavorite(dramaId: String): Single<Boolean> {
        // Returns the server's Boolean as is and writes nothing locally.
        return favoriteApiClient.isLiked(dramaId)
            .compose(AccessTokenRetry.transformer())
    }

    override fun removeFavorite(userId: String, dramaId: String): Single<Boolean> {
        return favoriteApiClient.isFavorited(dramaId)
            .compose(AccessTokenRetry.transformer())
            .map {
                // Only a true answer touches the database: the existing local row, if any, is
                // passed to updateFavorite, and a missing row is skipped; the server's Boolean is
                // returned either way.
                if (it) {
                    val dao = db.favoriteDao
                    dao.getFavorite(userId, dramaId)?.let {data ->
                        dao.updateFavorite(data)
                    }
                }
                return@map it
            }
    }

    // 新增收藏成功後寫入本地
    override fun cacheFavorite(userId: String, dramaId: String, drama: DramaDetail): Single<Boolean> {
        return favoriteApiClient.isSubscribed(dramaId).compose(AccessTokenRetry.transformer()).map { switch ->
            if (switch) {
                // Keep this field mapping in step with saveFavoritesToDb so both kinds of row read
                // back alike: title holds the user id, cover the drama title, videoUrl and
                // language the two cover URLs, and index and sequence the total and current
                // episode counts.
                val data = Episode2().also {
                    it.title = userId
                    it.dramaId = drama.dramaId
                    it.cover = drama.title
                    it.videoUrl = drama.coverUrl
                    it.language = drama.verticalCoverUrl
                    it.index = drama.totalEpisodes
                    it.sequence = drama.currentEpisodes
                    it.startTime = 0
                    // One server-corrected time fills both endTime and lastPlayed, and startTime
                    // stays 0 where a remote row carries the view count.
                    val now = correctionTimeUtil.getServerTimeMillis()
                    it.endTime = now
                    it.lastPlayed = now
                }
                db.favoriteDao.insertFavorite(data)
            }
            switch
        }
    }

    // 從 local DB 取得收藏清單
    private fun fetchLocalFavorites(userId: String): Single<List<EpisodeCopy>> {
        return Single.fromCallable {
            db.favoriteDao.getFavoriteDramas(userId)
        }.subscribeOn(Schedulers.io())
    }

    // 從 remote server 取得收藏清單
    private fun fetchRemoteFavorites(userId: String): Single<List<EpisodeCopy>> {
        // The map writes the response to the database and the flatMap returns the stored list, so
        // the result is whatever the DAO holds for the user after the write.
        return favoriteApiClient.fetchDramas(0/*page*/)
            .compose(AccessTokenRetry.transformer())
            .map { response ->
                saveFavoritesToDb(response, userId)
            }
            .flatMap {
                fetchLocalFavorites(userId)
            }
    }

    // 把 remote server 取到的資料存到 local 端
    private fun saveFavoritesToDb(response: ApiPageableData<FavoriteEntry>, userId: String): ApiPageableData<FavoriteEntry> {
        val favorites = mutableListOf<Episode2>()
        // A null data list still reaches addFavorites, with no rows. Missing drama fields fall
        // back to null or 0, a null dramaId becomes the empty string, and the dates become epoch
        // milliseconds or 0.
        response.data?.forEach {
            val data = Episode2().also { episode2 ->
                episode2.dramaId = it.dramaId.orEmpty()
                episode2.cover = it.drama?.dramaInfo?.dramaName
                episode2.videoUrl = it.drama?.thumbUrl
                episode2.language = it.drama?.thumbVerticalUrl
                episode2.index = it.drama?.dramaInfo?.episodeTotal ?: 0
                episode2.sequence = it.drama?.dramaInfo?.episodeAvailable ?: 0
                episode2.startTime = it.drama?.dramaInfo?.viewCount?.toLong() ?: 0
                episode2.endTime = it.createAt?.time ?: 0
                episode2.lastPlayed = it.updatedAt?.time ?: 0
                episode2.title = userId
            }
            favorites.add(data)
        }
        db.favoriteDao.addFavorites(userId, *favorites.toTypedArray())
        return response
    }
}
