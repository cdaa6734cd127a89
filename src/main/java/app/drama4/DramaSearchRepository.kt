/*
 * Serves drama data by mixing remote API calls with a local search index and a list of drama ids
 * saved in preferences. Each network call goes through AccessTokenRetry.schedulerTransformer, and
 * its API model is then mapped into an entity type by one of the private convert functions.
 * refreshCache downloads the drama list only when searchIndex says it has expired, and writes one
 * entry per drama into the index. searchDramas and getAllDramas then read that index on the io
 * scheduler. The id list is stored as a JSON string array under "searched_drama_ids". removeDrama
 * moves an id to the front of it, and getAllDramas looks those ids up through the index.
 */
package app.drama4

import android.text.TextUtils
import api.model4.ApiActorInfo
import api.model4.ApiBtsInfo
import api.model4.ApiDrama
import api.model4.ApiDramaInfo
import api.model4.ApiGenre
import api.model4.ApiSearchDrama
import api.model4.ApiSearchEnvelope
import api.model4.ApiSeason
import api.model4.ApiTrailersInfo
import api.model4.Episode2
import api.model4.EpisodeWithPartInfo2
import api.model4.FilterData2
import api.model4.FilterResult2
import api.model5.ApiPackage
import api.model5.ApiPackageGroup
import app.api.model2.ApiBtsDetailInfo
import app.api.model2.ApiLabel
import app.api.model2.ApiLabel2
import app.api.model2.ApiTrailersDetailInfo
import app.channel.ChannelApi
import app.drama.api.DramaApi
import app.drama3.DramaDetail
import app.retry.AccessTokenRetry
import app.settings.preference.Preferences
import com.welsavo.app.brivetec.entity.Label
import com.welsavo.app.brivetec.entity.drama.ActorInfo
import com.welsavo.app.brivetec.entity.drama.BtsDetail
import com.welsavo.app.brivetec.entity.drama.BtsInfo
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.drama.FilterData
import com.welsavo.app.brivetec.entity.drama.FilterResult
import com.welsavo.app.brivetec.entity.drama.Genre
import com.welsavo.app.brivetec.entity.drama.Season
import com.welsavo.app.brivetec.entity.drama.TrailersDetail
import com.welsavo.app.brivetec.entity.drama.TrailersInfo
import com.welsavo.app.brivetec.entity.purchase.PackageGroup
import com.welsavo.app.brivetec.entity.search.SearchDrama
import com.welsavo.app.brivetec.entity.search.SearchEnvelope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.Single

/**
 * DramaApi supplies drama info, streams, the home config and the full list, while ChannelApi is
 * used only for filtering. Preferences holds the id list, and searchIndex holds the cached entries
 * that searchDramas, getAllDramas and hasCache read.
 */
class DramaSearchRepository(
    private val dramaApiClient: DramaApi,
    private val contentSearchApiClient: ChannelApi,
    private val preference: Preferences,
    private val searchIndex: DramaCache
) : DramaRepository {

    private fun loadSearchHistory(): MutableList<String> {
        val idsJson = preference.getString("searched_drama_ids", "")
        // A missing key reads as "" and gives an empty list. The list is mutable so
        // removeDrama can reorder it in place.
        return if (TextUtils.isEmpty(idsJson)) {
            mutableListOf()
        } else {
            // The TypeToken tells Gson to build a List<String>. The !! throws a
            // NullPointerException if Gson returns null for the stored text, and malformed JSON
            // makes Gson throw its own parse exception.
            Gson().fromJson<MutableList<String>>(idsJson, object : TypeToken<List<String>>() {}.type)!!
        }
    }

    // ==================== 搜尋功能 ====================

    private fun searchByHistory(): List<DramaDetail> {
        // The ids are passed in stored order, with the latest id moved by removeDrama at index 0.
        // Which of them yield results is decided by findDramas.
        val ids = loadSearchHistory()
        return searchIndex.findDramas(ids)
    }

    /**
     * The index update runs synchronously when this is called, not when the returned Completable
     * is subscribed. Inside refreshCache that means it runs in the flatMapCompletable lambda, on
     * the thread that delivers the drama list.
     */
    private fun indexDramas(dramas: List<ApiDrama>): Completable {
        val entries = dramas.map { apiDrama ->
            val viewCount = apiDrama.viewCountString?.toFloatOrNull() ?: 0f
            val detail = DramaDetail().apply {
                // A null id becomes "", so entries whose id is missing all share the same empty
                // id.
                dramaId = apiDrama.dramaId.orEmpty()
                title = apiDrama.dramaName
                isVip = apiDrama.isVip
                coverUrl = apiDrama.thumbUrl
                verticalCoverUrl = apiDrama.thumbVerticalUrl
                this.viewCount = (viewCount * 10_000).toInt() // 儲存為整數
                labels = apiDrama.labels
            }
            DramaCache.CacheEntry(
                drama = detail,
                actorNames = apiDrama.actors?.mapNotNull { it.name }.orEmpty()
            )
        }
        // The whole mapped list is handed to the index in a single call.
        searchIndex.updateEntries(entries)
        return Completable.complete()
    }

    override fun getDrama(dramaId: String): Single<DramaInfo> {
        // Wraps the single drama-info request and maps the response through convertDramaInfo,
        // which fills defaults for missing fields.
        return dramaApiClient.getDramaInfo(dramaId)
            .compose(AccessTokenRetry.schedulerTransformer())
            .map { convertDramaInfo(it) }
    }

    override fun getSearchEnvelope(): Single<SearchEnvelope> {
        return dramaApiClient.getHomeConfig()
            .compose(AccessTokenRetry.schedulerTransformer())
            .map { convertSearchEnvelope(it) }
    }

    override fun filterDramas(
        channelId: Int,
        sortType: String,
        orderType: String,
        genre: String
    ): Single<FilterResult> {
        // loadPrograms is turned into a Flowable and then into a Single. Single.fromPublisher
        // signals an error if that publisher completes without an item or emits more than one.
        return Single.fromPublisher(contentSearchApiClient.loadPrograms(channelId, sortType, orderType, genre).toFlowable())
            .compose(AccessTokenRetry.schedulerTransformer())
            .map { convertFilterResult(it) }
    }

    override fun getEpisodePlayUrl(
        dramaId: String,
        episodeId: Int,
        isPurposeOnline: Boolean,
        embeddedSubtitle: Boolean
    ): Single<EpisodeWithPartInfo2> {
        // Unlike the other calls, the stream response is returned as the API model, with no
        // conversion.
        return dramaApiClient.getEpisodeStream(dramaId, episodeId, isPurposeOnline, embeddedSubtitle)
            .compose(AccessTokenRetry.schedulerTransformer())
    }

    override fun getEpisodes(dramaId: String): Single<List<Episode>> {
        // Episodes are taken from the full drama-info response. A null episode list gives an empty
        // list, so toList then emits an empty list rather than an error. flatMapIterable followed
        // by map keeps the server's episode order.
        return dramaApiClient.getDramaInfo(dramaId)
            .compose(AccessTokenRetry.schedulerTransformer())
            .map { it.episodes.orEmpty() }
            .toObservable()
            .flatMapIterable { it }
            .map { convertEpisode(it) }
            .toList()
    }

    override fun getAllDramas(): Single<List<DramaDetail>> {
        // searchByHistory reads preferences and the index synchronously, so it is deferred into
        // fromCallable and run on the io scheduler.
        return Single.fromCallable {
            searchByHistory()
        }.subscribeOn(Schedulers.io())
    }

    override fun refreshCache(): Completable {
        // Only expiry is checked here, so an index that is empty but not expired also completes
        // without a request.
        if (!searchIndex.isExpired()) {
            return Completable.complete()
        }
        // If the request fails, the error reaches the returned Completable and indexDramas is
        // never called, so the index keeps its previous entries.
        return dramaApiClient.getDramaList()
            .compose(AccessTokenRetry.schedulerTransformer())
            .flatMapCompletable { dramas -> indexDramas(dramas) }
    }

    override fun clearCache() {
        // Only the stored id list is deleted. Entries in searchIndex stay, so hasCache and
        // searchDramas are unaffected.
        preference.remove("searched_drama_ids")
    }

    override fun searchDramas(keyword: String): Single<List<DramaDetail>> {
        // Which 20 entries are kept depends on the order that searchEntries returns.
        return Single.fromCallable {
            // 最多回傳 20 筆
            searchIndex.searchEntries(keyword).take(20)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Every copy of dramaId is removed before it is inserted at index 0, so the id appears exactly
     * once, at the front. For example, ["a","c","b","c"] with "c" becomes ["c","a","b"].
     */
    override fun removeDrama(dramaId: String) {
        val history = loadSearchHistory()
        val iterator = history.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == dramaId) {
                iterator.remove()
            }
        }
        history.add(0, dramaId)
        var trimmed: List<String?> = history
        // 最多保留 50 筆
        if (history.size > 50) {
            // This branch runs only when the list has more than 50 items, so copyOf(50) never pads
            // with nulls. It keeps the first 50 and drops the tail: with 51 items, only the last
            // one is lost.
            trimmed = history.toTypedArray().copyOf(50).toMutableList()
        }
        // The result is written back as a JSON array, which is the format loadSearchHistory
        // parses.
        preference.put("searched_drama_ids", Gson().toJson(trimmed))
    }

    override fun hasCache(): Boolean {
        // Reports whether the index holds entries, regardless of whether they have expired.
        return searchIndex.hasEntries()
    }

    /**
     * Null name and alias become "". Each package goes through convertPackage, whose !! on the
     * package id throws when the id is missing and fails the surrounding Single.
     */
    private fun convertEpisode(apiEpisodes: Episode2): Episode {
        return Episode(
            episodeId = apiEpisodes.episodeId,
            episodeName = apiEpisodes.episodeName ?: "",
            episodeAlias = apiEpisodes.episodeAlias ?: "",
            sourceId = apiEpisodes.sourceId,
            isVip = apiEpisodes.isVip,
            freeTimestampMillis = apiEpisodes.getFreeTimestampMillisValue(),
            durationInMillis = apiEpisodes.durationInMillis,
            pkgs = apiEpisodes.pkgs?.map { convertPackage(it) } ?: emptyList(),
            labels = apiEpisodes.labels?.map { convertEpisodeLabel(it) } ?: emptyList()
        )
    }

    private fun convertFilterData(apiFilterData: FilterData2): FilterData {
        return FilterData(
            contentId = apiFilterData.contentId ?: "",
            type = apiFilterData.type ?: "",
            name = apiFilterData.name ?: "",
            landscapePosterUrl = apiFilterData.landscapePosterUrl ?: "",
            portraitPosterUrl = apiFilterData.portraitPosterUrl ?: "",
            labels = apiFilterData.labels?.map { convertFilterLabel(it) } ?: emptyList(),
            episodeTotal = apiFilterData.episodeTotal,
            episodeAvailable = apiFilterData.episodeAvailable,
            publishStatusLabel = apiFilterData.publishStatusLabel ?: "",
            isVip = apiFilterData.isVip
        )
    }

    private fun convertFilterResult(apiFilterResult: FilterResult2): FilterResult {
        val code = apiFilterResult.code
        val msg = apiFilterResult.msg.orEmpty()
        // A null data list throws an IllegalStateException carrying the code and message. Because
        // this runs inside map in filterDramas, the caller receives it as an onError.
        val data = checkNotNull(apiFilterResult.data) {
            "Filter result has no data. code: $code, msg: $msg"
        }
        return FilterResult(
            code = code,
            msg = msg,
            total = apiFilterResult.total,
            took = apiFilterResult.took,
            data = data.map { convertFilterData(it) }
        )
    }

    private fun convertGenre(apiGenre: ApiGenre): Genre {
        return Genre(
            id = apiGenre.id,
            key = apiGenre.key ?: "",
            alternative = apiGenre.alternative ?: ""
        )
    }

    /**
     * Episode labels come as ApiLabel2, whose fields are copied one for one into the shared Label
     * type.
     */
    private fun convertEpisodeLabel(apiLabel2: ApiLabel2): Label {
        return Label(
            id = apiLabel2.id,
            text = apiLabel2.text ?: "",
            textColor = apiLabel2.textColor,
            bgColor = apiLabel2.backgroundColor
        )
    }

    /**
     * This is the same field-for-field mapping as convertDramaLabel, used for filter results.
     */
    private fun convertFilterLabel(apiLabel: ApiLabel): Label {
        return Label(
            id = apiLabel.id,
            text = apiLabel.text ?: "",
            textColor = apiLabel.textColor,
            bgColor = apiLabel.backgroundColor
        )
    }

    private fun convertDramaLabel(apiLabel: ApiLabel): Label {
        return Label(
            id = apiLabel.id,
            text = apiLabel.text ?: "",
            textColor = apiLabel.textColor,
            bgColor = apiLabel.backgroundColor
        )
    }

    // ==================== 影集詳情轉換方法 ====================

    private fun convertPackageGroup(apiPackageGroup: ApiPackageGroup): PackageGroup {
        // The !! throws a NullPointerException when the group id is missing, which fails the whole
        // conversion that contains it.
        return PackageGroup(
            id = apiPackageGroup.id!!
        )
    }

    private fun convertPackage(apiPackages: ApiPackage): com.welsavo.app.brivetec.entity.purchase.Package {
        return com.welsavo.app.brivetec.entity.purchase.Package(
            id = apiPackages.id!!,
            name = apiPackages.name ?: "",
            type = apiPackages.type ?: "",
            description = apiPackages.description ?: "",
            thumbUrl = apiPackages.thumbUrl ?: "",
            packageGroups = apiPackages.packageGroups?.map { convertPackageGroup(it) } ?: emptyList()
        )
    }

    private fun convertSearchDrama(apiSearchDrama: ApiSearchDrama): SearchDrama {
        return SearchDrama(
            dramaId = apiSearchDrama.dramaId ?: "",
            dramaName = apiSearchDrama.dramaName ?: "",
            thumbUrl = apiSearchDrama.thumbUrl ?: "",
            thumbVerticalUrl = apiSearchDrama.thumbVerticalUrl ?: "",
            categoryId = apiSearchDrama.categoryId
        )
    }

    private fun convertSearchEnvelope(apiSearchEnvelope: ApiSearchEnvelope): SearchEnvelope {
        return SearchEnvelope(
            topSearch = apiSearchEnvelope.topSearches?.map { convertSearchDrama(it) } ?: emptyList(),
            weeklyRank = apiSearchEnvelope.weeklyRank?.map { convertSearchDrama(it) } ?: emptyList(),
            searchRank = apiSearchEnvelope.searchRank?.map { convertSearchDrama(it) } ?: emptyList()
        )
    }

    /**
     * Missing dates are replaced with the time of conversion, so converting the same season twice
     * can give different timestamps.
     */
    private fun convertSeason(apiSeason: ApiSeason): Season {
        return Season(
            id = apiSeason.id,
            title = apiSeason.title ?: "",
            indexOfSession = apiSeason.indexOfSession,
            createdAt = apiSeason.createdAt ?: Date(),
            updatedAt = apiSeason.updatedAt ?: Date(),
            seriesId = apiSeason.seriesId,
            dramaId = apiSeason.dramaId
        )
    }

    private fun convertBtsDetail(info: ApiBtsDetailInfo): BtsDetail {
        return BtsDetail(
            thumbUrl = info.thumbUrl ?: "",
            link = info.link ?: "",
            partNumber = info.partNumber
        )
    }

    private fun convertTrailersDetail(info: ApiTrailersDetailInfo): TrailersDetail {
        return TrailersDetail(
            thumbUrl = info.thumbUrl ?: "",
            link = info.link ?: "",
            partNumber = info.partNumber
        )
    }

    private fun convertBtsInfo(info: ApiBtsInfo): BtsInfo {
        return BtsInfo(
            id = info.id,
            title = info.title ?: "",
            sourceType = info.sourceType ?: "",
            className = info.className ?: "",
            btsDetails = info.relatedMediaSourceParts?.map { convertBtsDetail(it) }
                ?: emptyList()
        )
    }

    private fun convertActorInfo(info: ApiActorInfo): ActorInfo {
        return ActorInfo(
            id = info.id,
            name = info.name ?: "",
            thumbUrl = info.thumbUrl ?: ""
        )
    }

    private fun convertTrailersInfo(info: ApiTrailersInfo): TrailersInfo {
        return TrailersInfo(
            id = info.id,
            title = info.title ?: "",
            sourceType = info.sourceType ?: "",
            className = info.className ?: "",
            trailersDetails = info.relatedMediaSourceParts?.map {
                // Each media part becomes a TrailersDetail, and a null part list becomes empty.
                convertTrailersDetail(
                    it
                )
            }
                ?: emptyList()
        )
    }

    /**
     * Nested lists are converted by the helpers above, and any null list becomes empty. dramaType
     * falls back to "drama" and createAt to the conversion time. Each channel id is converted with
     * toInt.
     */
    private fun convertDramaInfo(apiDramaInfo: ApiDramaInfo): DramaInfo {
        return DramaInfo(
            dramaId = apiDramaInfo.dramaId ?: "",
            dramaType = apiDramaInfo.dramaType ?: "drama",
            dramaName = apiDramaInfo.dramaName ?: "",
            introduction = apiDramaInfo.introduction ?: "",
            isVip = apiDramaInfo.isVip,
            thumbUrl = apiDramaInfo.thumbUrl ?: "",
            thumbVerticalUrl = apiDramaInfo.thumbVerticalUrl ?: "",
            categoryId = apiDramaInfo.categoryId,
            year = apiDramaInfo.year,
            episodeTotal = apiDramaInfo.episodeTotal,
            episodeAvailable = apiDramaInfo.episodeAvailable,
            dramaStatus = apiDramaInfo.dramaStatus ?: "",
            announcement = apiDramaInfo.announcement ?: "",
            ratingAverage = apiDramaInfo.ratingAverage,
            ratingCount = apiDramaInfo.ratingCount,
            viewCount = apiDramaInfo.viewCount,
            viewCountWeekly = apiDramaInfo.viewCountWeekly,
            labels = apiDramaInfo.labels?.map { convertDramaLabel(it) } ?: emptyList(),
            contentGradeId = apiDramaInfo.contentGradeId,
            contentGradeAge = apiDramaInfo.contentGradeAge,
            contentGradeName = apiDramaInfo.contentGradeName ?: "",
            createAt = apiDramaInfo.createAt ?: Date(),
            actors = apiDramaInfo.actors?.map { convertActorInfo(it) } ?: emptyList(),
            trailers = apiDramaInfo.trailers?.map { convertTrailersInfo(it) } ?: emptyList(),
            behindTheScenes = apiDramaInfo.behindTheScenes?.map { convertBtsInfo(it) }
                ?: emptyList(),
            episodes = apiDramaInfo.episodes?.map { convertEpisode(it) } ?: emptyList(),
            seasons = apiDramaInfo.seasons?.map { convertSeason(it) } ?: emptyList(),
            genres = apiDramaInfo.genres?.map { convertGenre(it) } ?: emptyList(),
            channelIds = apiDramaInfo.channelIds?.map { it.toInt() } ?: emptyList(),
            isOfflineAvailable = apiDramaInfo.isOfflineAvailable,
            editorComment = apiDramaInfo.editorComment ?: "",
            isDelisted = apiDramaInfo.isShow()
        )
    }

    companion object
}
