/*
 * Contract for fetching drama data, episodes, playback URLs and filter or search results, plus a
 * local drama cache behind getAllDramas and searchDramas. Remote lookups return RxJava 2 Singles
 * that emit one result or an error. The cache operations refreshCache, clearCache, removeDrama and
 * hasCache act on state owned by each implementation.
 */
package app.drama4

import api.model4.EpisodeWithPartInfo2
import app.drama3.DramaDetail
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.drama.FilterResult
import com.welsavo.app.brivetec.entity.search.SearchEnvelope
import io.reactivex.Completable
import io.reactivex.Single

interface DramaRepository {

    fun getDrama(dramaId: String): Single<DramaInfo>

    fun getSearchEnvelope(): Single<SearchEnvelope>

    fun filterDramas(
        channelId: Int,
        sortType: String,
        orderType: String,
        genre: String
    ): Single<FilterResult>

    fun getEpisodePlayUrl(
        dramaId: String,
        episodeId: Int,
        isPurposeOnline: Boolean,
        embeddedSubtitle: Boolean
    ): Single<EpisodeWithPartInfo2>

    fun getEpisodes(dramaId: String): Single<List<Episode>>

    fun getAllDramas(): Single<List<DramaDetail>>

    /**
     * Completes without a value once the refresh has ended; any failure is reported through the
     * Completable.
     */
    fun refreshCache(): Completable

    /**
     * Synchronous, unlike the reactive methods.
     */
    fun clearCache()

    fun searchDramas(keyword: String): Single<List<DramaDetail>>

    fun removeDrama(dramaId: String)

    fun hasCache(): Boolean
}
