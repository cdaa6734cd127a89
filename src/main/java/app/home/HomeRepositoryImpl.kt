/*
 * Builds the home page from the campaign API and maps filtered campaign results into feed items.
 * fetchHomePage collects the API's sections into a list. When a member is logged in, it stores the
 * watch history in the local database. It then inserts a placeholder ad section and derives the
 * schedule from the section typed schedule. fetchItems converts each returned drama to a FeedItem
 * and fills defaults for missing fields.
 */
package app.home

import io.reactivex.rxjava3.core.Single
import app.campaign.api.CampaignApi
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.database.BriveTecDatabase
import drama.FeedItem
import drama.FeedSection
import app.brivetec.player.MemberManager
import app.platform.ResourceProvider
import schedule2.ScheduleMapper
import app.retry.SchedulerProvider
import app.sync.toWatchRecord

class HomeRepositoryImpl(
    private val db: BriveTecDatabase,
    private val homePageApiClient: CampaignApi,
    private val memberManager: MemberManager,
    private val resourceProvider: ResourceProvider
) : HomeRepository {

    private val scheduleConverter = ScheduleMapper(resourceProvider)

    override fun fetchHomePage(): Single<HomePage> {
        return homePageApiClient.fetchCampaigns()
            .subscribeOn(SchedulerProvider.io())
            .toObservable()
            .flatMapIterable { apiHomeList -> apiHomeList }
            .toList()
            .map { apiHomeList ->
                saveWatchHistory(apiHomeList)
                // Runs after the watch history is saved; the ad section's type never matches the
                // schedule lookup, so the insert does not affect it.
                insertAdSponsor(apiHomeList)

                val scheduleSection = apiHomeList.find { it.type == TYPE_SCHEDULE }
                // scheduleSection is null when no section has the schedule type, and it is passed
                // on as null.
                val schedule = scheduleConverter.toSchedule(
                    section = scheduleSection,
                    mode = ScheduleMapper.DisplayMode.HOME_PLACEMENT
                )

                HomePage(apiHomeList, schedule)
            }
    }

    override fun fetchItems(options: List<String>): Single<List<FeedItem>> {
        return homePageApiClient.fetchFilteredCampaigns(options)
            .map { api ->
                api.dramas?.map {
                    FeedItem().apply {
                        dramaId = it.dramaId?.toString()
                        dramaName = it.name
                        verticalPosterUrl = it.verticalPosterUrl
                        posterUrl = it.posterUrl
                        introduction = it.introduction
                        totalEps = it.totalEps ?: 0
                        currentEps = it.currentEps ?: 0
                        releasedEpsCount = it.releasedEpsCount ?: 0
                        labels = it.labels
                        ratingAverage = it.ratingAverage?.toFloat() ?: 0f
                        contentRatingId = it.contentRatingId ?: 0
                        contentRatingAge = it.contentRatingAge ?: -1
                        contentRatingName = it.contentRatingName
                        type = it.type
                        svod = it.svod ?: false
                    }
                } ?: emptyList()
            }
    }


    /**
     * 插入一列廣告框的假資料到 API data model。
     */
    private fun insertAdSponsor(apiHomeList: MutableList<FeedSection>) {
        val section = FeedSection().apply {
            type = TYPE_AD_SPONSOR
            title = resourceProvider.getString(R.string.ad_sponsor)
        }

        // 插入廣告框位置
        val firstRowCount = 4.coerceAtMost(apiHomeList.size)
        // Puts the ad after the first four sections, or at the end when there are fewer: 10
        // sections give index 4, 2 give index 2, and an empty list gives index 0.
        apiHomeList.add(firstRowCount, section)
    }

    /**
     * 整合觀看紀錄
     */
    private fun saveWatchHistory(apiHomeList: MutableList<FeedSection>) {
        // Nothing is written for guests, or when there is no watch history section or it has no
        // items.
        if (memberManager.isLoggedIn) {
            val feedSection = apiHomeList.find { it.type == TYPE_WATCH_HISTORY }
            feedSection?.items?.let { apiWatchHistoryList ->
                val watchHistoryList = apiWatchHistoryList.map { it.toWatchRecord(memberManager.user.getId()) }
                // add to database
                db.subscriptionDao.mergeRecords(*watchHistoryList.toTypedArray())
            }
        }
    }

    companion object {
        private const val TYPE_AD_SPONSOR = "ad_sponsor"
        private const val TYPE_SCHEDULE = "schedule"
        private const val TYPE_WATCH_HISTORY = "watchHistory"
    }
}
