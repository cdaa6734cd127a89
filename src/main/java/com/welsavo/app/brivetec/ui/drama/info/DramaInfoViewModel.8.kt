package com.welsavo.app.brivetec.ui.drama.info

import app.tracking2.AnalyticsEvents
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.tracking3.CustomEvent
import app.cast.CastConnector
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.user.User
import com.welsavo.app.brivetec.entity.voice.VoiceCampaign
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.ui.drama.info.entity.DramaOptionalData
import com.welsavo.tracker.EventReceiver
import app.drama3.DramaDetail
import drama.Drama
import drama.FeedSection
import app.error.ErrorInfoMapper
import app.event2.ContentNameEvent
import app.event2.ContentRating
import app.event2.DramaUtmEvent
import event.RecommendationClickEvent
import event.RecommendationImpressionEvent
import app.favorite.data.FavoriteDataSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.logging.Logger
import app.brivetec.player.CastConnectionChecker
import manager.MemberManager
import app.torrevan.TorreVanRepository
import ui.state.ErrorResult
import ui.state.FavoriteData
import ui.state.UiEvent
import app.platform.ResourceProvider
import tracking.Tracker

/**
 * Holds one drama's detail-page state, favorite and rating actions, and the page's tracking.
 * dramaId is fixed for the instance's lifetime.
 */
class DramaInfoViewModel(
    private val dramaId: String,
    private val dramaOptionalData: DramaOptionalData?,
    private val memberManager: MemberManager,
    private val favoriteRepo: FavoriteDataSource,
    private val torreVanRepo: TorreVanRepository,
    private val resourceProvider: ResourceProvider,
    private val castManager: CastConnectionChecker,
    private val castWrapper: CastConnector,
    private val amplitudeTracker: AnalyticsEvents,
    private val tracker: Tracker,
    private val eventReceiver: EventReceiver,
    private val errorTransformer: ErrorInfoMapper,
) : BaseViewModel() {

    companion object

    private var isFavoriteAdded = false
    private var lineBindingRequired = false
    private var voiceCampaign: VoiceCampaign? = null

    @Volatile
    private var dramaName: String
    private val TAG = javaClass.simpleName
    private val internalLastWatchEpisodeId: MutableLiveData<Int>
    private val drama: LiveData<DramaDetail>
    private val dramaInfo: LiveData<DramaInfo>
    private val recommendation: LiveData<FeedSection>
    private val episodeUser: MutableStateFlow<User>

    /**
     * duration and effectPlayIndex default to empty strings when omitted.
     */
    fun sendPlaybackTracking(action: String, duration: String = "", effectPlayIndex: String = "") {
        tracker.event(CustomEvent::class.java)
            .setup { appData ->
                appData.setEventOne(dramaId)
                // The trailer id is derived from the drama id, e.g. "123" -> "trailer_123".
                appData.setEventTwo("trailer_$dramaId")
                appData.setEventThree(dramaName)
                appData.setEventFour(action)
                appData.setEventFive(duration)
                // String interpolation turns a missing drama into the literal text "null", not an
                // empty string.
                appData.setEventSix("${drama.value?.id}")
                appData.setEventTen("auto_play")
                appData.setEventEight("")
                appData.setEventNine("")
                appData.setEventSeven(effectPlayIndex)
                // The cast types the null as String?, so overload resolution picks the setter
                // taking that type.
                appData.setBackupTwo(null as String?)
                appData.setApi("user_behavior")
                appData
            }.send(priority = Log.INFO)
    }

    fun registerUserObservable() {
        memberManager.getUserObservable()
            .subscribe(
                { user ->
                    episodeUser.value = user
                    // This runs on every user emission, before the member/non-member branch.
                    registerAdSettingModeSubject()
                    if (!user.isMember) {
                        clearUserRelatedData()
                    } else {
                        // Only members reach this line. The flag is true when the user has no LINE
                        // integration and did not log in with "kktv".
                        lineBindingRequired = !user.integrateLine() && user.loginWayString != "kktv"
                    }
                },
                { e ->
                    Logger.error(TAG, "Register user observable occur exception.", e)
                }
            )
    }

    private fun saveFavorite() {
        // With no drama loaded, nothing is cached and the favorite UI is left untouched.
        val drama = this.drama.value ?: return
        val user = memberManager.getUser()
        // The cache entry is keyed by both user id and drama id.
        favoriteRepo.cacheFavorite(user.id, drama.dramaId, drama)
            .subscribe(
                { isFavorite ->
                    MobileEventReceiver.getInstance().post(
                        ContentNameEvent(
                            drama.dramaId,
                            drama.dramaName
                        )
                    )
                    // The label and icon come from isFavoriteAdded, not from the emitted value.
                    setFavoriteData(playAnimation = true)
                },
                { e ->
                    Logger.error(TAG, "Save favorite occur exception.", e)
                    // A failed save is reported as a validation error.
                    handleErrorStateChange(ErrorResult.ValidationError(errorTransformer.toErrorInfo(e)))
                }
            )
    }

    fun sendRating(rating: Float) {
        // A false result does nothing: no event, no UI change, no error state.
        memberManager.sendRating(dramaId, rating)
            .subscribe(
                { isSuccess ->
                    if (isSuccess) {
                        // The rating event is posted before the personal rating and the toolbar
                        // star are updated, and before tracking.
                        MobileEventReceiver.getInstance().post(ContentRating(dramaId, dramaName, rating))
                        handlePersonalRating(rating)
                        handleRatingDrawableResChange(R.drawable.ic_toolbar_star)
                        tracker.event(CustomEvent::class.java)
                            .setup { appData ->
                                appData.setEventOne(dramaId)
                                // Both a null and a zero episode id are sent as an empty string,
                                // e.g. 0 -> "", 12 -> "12".
                                appData.setEventTwo("${internalLastWatchEpisodeId.value?.takeIf { it != 0 } ?: ""}")
                                appData.setEventThree(dramaName)
                                appData.setEventFour(rating.toString())
                                appData.setEventEight("content")
                                appData.setEventSeven("Evaluation_click")
                                appData.setApi("user_preference")
                                appData
                            }.send(priority = Log.INFO)
                    }
                },
                { e ->
                    Logger.error(TAG, "Send rating occur exception.", e)
                    handleErrorStateChange(ErrorResult.RatingError(errorTransformer.toErrorInfo(e)))
                }
            )
    }

    private fun setFavoriteData(playAnimation: Boolean) {
        val content: String
        val icon: Int
        if (isFavoriteAdded) {
            content = resourceProvider.getString(R.string.added_in_my_favorite)
            icon = R.drawable.ic_toolbar_heart
        } else {
            content = resourceProvider.getString(R.string.add_to_my_favorite)
            icon = 2131231727
        }

        handleFavoriteDataChange(FavoriteData(content, icon, playAnimation))
    }

    fun shareClick() {
        tracker.event(CustomEvent::class.java)
            .setup { appData ->
                appData.setEventOne(dramaId)
                appData.setEventThree(dramaName)
                appData.setEventEight("content")
                appData.setEventSeven("Share_click")
                appData.setApi("user_preference")
                appData
            }
    }

    private fun showTorreVanDialog() {
        // With no progress for this drama, no dialog is shown.
        torreVanRepo.getDramaProgress(dramaId)?.let {
            handleSceneStateChange(UiEvent.TorreVan(dramaId, dramaName, it))
        }
    }

    private fun showVoiceCampaignDialog() {
        // Precondition: voiceCampaign must already be set; a null value throws
        // NullPointerException here.
        val voiceCampaign = voiceCampaign!!
        handleSceneStateChange(UiEvent.VoiceCampaignShown(voiceCampaign, dramaId, dramaName))
    }

    private fun stopCastingIfNotVipAndNotPurchasedPackage(drama: DramaInfo) {
        // The launch is tied to viewModelScope, so it is cancelled with the view model and runs on
        // the IO dispatcher.
        viewModelScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
            castManager.disconnectUnlessPurchased(castWrapper, memberManager, drama)
        }
    }

    fun traceBottomSheetEpisodeItemClickEvent(episode: Episode) {
        tracker.event(CustomEvent::class.java)
            .setup { appData ->
                appData.setEventOne(dramaId)
                appData.setEventThree(dramaName)
                appData.setEventFour(episode.episodeId.toString())
                appData.setEventEight("content_episodes")
                appData.setEventSeven("Eps_click")
                appData.setApi("user_preference")
                appData
            }.send(priority = Log.INFO)
    }

    fun traceDramaInfoEpisodeItemClickEvent(episode: Episode) {
        tracker.event(CustomEvent::class.java)
            .setup { appData ->
                appData.setEventOne(dramaId)
                appData.setEventThree(dramaName)
                appData.setEventFour(episode.episodeId.toString())
                appData.setEventEight("content")
                appData.setEventSeven("Eps_click")
                appData.setApi("user_preference")
                appData
            }.send(priority = Log.INFO)
    }

    private fun traceDramaPageView() {
        // Missing optional data yields empty strings, and the UTM event is still posted.
        val overBudgetUtmSource = dramaOptionalData?.utmSource ?: ""
        val overBudgetUtmMedium = dramaOptionalData?.utmMedium ?: ""
        val overBudgetUtmCampaign = dramaOptionalData?.utmCampaign ?: ""
        val overBudgetUtmContent = dramaOptionalData?.utmContent ?: ""
        val utmKeyword = dramaOptionalData?.sourceName ?: ""
        eventReceiver.post(
            DramaUtmEvent(
                dramaId,
                overBudgetUtmSource,
                overBudgetUtmMedium,
                overBudgetUtmCampaign,
                overBudgetUtmContent,
                utmKeyword,
            )
        )
    }

    private fun traceFavoriteChanged(isFavorited: Boolean) {
        // Nothing is tracked until drama info has loaded.
        val drama = dramaInfo.value ?: return
        // These parsed credits fill the credits, cast, writers and producers fields in both
        // branches below.
        val contentCredits = AnalyticsEvents.parseCredits(drama.actors.map { it.name })
        // True means the drama was just followed, false means it was unfollowed. Both branches
        // send the same payload to different tracker calls.
        if (isFavorited) {
            // 從未追蹤到追蹤
            amplitudeTracker.trackCampaignReward(
                category = "content detail",
                credits = contentCredits.credits,
                movieCredits = contentCredits.cast,
                channelIds = drama.channelIds.map { it.toString() }.toTypedArray(),
                contentCredits = contentCredits.writers,
                contentCategory = drama.genres.map { it.key }.toTypedArray(),
                contentId = dramaId,
                contentName = dramaName,
                contentRating = drama.contentGradeAge.toString(),
                contentYear = drama.year.toString(),
                compoundContentType = arrayOf(drama.dramaType),
                details = contentCredits.producers,
                isOngoing = AnalyticsEvents.isOngoing(drama.dramaStatus),
                svod = drama.isVip,
            )
        } else {
            // 從追蹤到取消追蹤
            amplitudeTracker.trackAdTap(
                category = "content detail",
                credits = contentCredits.credits,
                movieCredits = contentCredits.cast,
                channelIds = drama.channelIds.map { it.toString() }.toTypedArray(),
                contentCredits = contentCredits.writers,
                contentCategory = drama.genres.map { it.key }.toTypedArray(),
                contentId = dramaId,
                contentName = dramaName,
                contentRating = drama.contentGradeAge.toString(),
                contentYear = drama.year.toString(),
                compoundContentType = arrayOf(drama.dramaType),
                details = contentCredits.producers,
                isOngoing = AnalyticsEvents.isOngoing(drama.dramaStatus),
                svod = drama.isVip,
            )
        }
    }

    private fun traceFavoriteSaved() {
        tracker.event(CustomEvent::class.java)
            .setup { appData ->
                appData.setEventOne(dramaId)
                appData.setEventThree(dramaName)
                appData.setEventEight("content")
                appData.setEventSeven("Favorite_Add")
                appData.setApi("user_preference")
                appData
            }.send(priority = Log.INFO)
    }

    fun tracePlaybackButtonClickEvent() {
        tracker.event(CustomEvent::class.java)
            .setup { appData ->
                appData.setEventOne(dramaId)
                appData.setEventThree(dramaName)
                appData.setEventEight("content")
                appData.setEventSeven("play_click")
                appData.setApi("user_preference")
                appData
            }.send(priority = Log.INFO)
    }

    private fun traceRecommendationClickEvent(
        columnIndex: Int,
        drama: Drama,
        clickedDramaId: String
    ) {
        // Without a loaded recommendation section, neither the click event nor the page-content
        // view is sent.
        val recommendation = this.recommendation.value ?: return

        val placementIndex = getRecommendationPlacementIndex()
        // The index is -1 when items is null or the drama is absent; the lookup uses equals.
        val itemIndex = recommendation.items?.indexOf(drama) ?: -1
        val imageUrl = drama.imageUrl.orEmpty()
        val title = recommendation.subtitle.orEmpty()

        MobileEventReceiver.getInstance().post(
            RecommendationClickEvent(
                recommendedDramaId = clickedDramaId,
                recommendedItemCoverUrl = imageUrl,
                recommendedItemSubTitle = title,
                recommendedPlacementIndex = placementIndex,
                recommendedPlacementName = recommendation.title.orEmpty(),
                recommendedRowNum = columnIndex,
                recommendedItemIndex = itemIndex,
                recommendedItemCmsId = drama.sourceContentId.orEmpty(),
                recommendedItemId = dramaId,
                recommendedItemType = recommendation.type.orEmpty(),
                recommendedItemTitle = "",
            )
        )
        amplitudeTracker.trackPageContentView(
            category = "content detail",
            contentId = clickedDramaId,
            imageUrl = drama.imageUrl,
            totalViews = drama.totalViews.takeIf { it >= 0 }?.toString(),
            isOngoing = drama.services?.any { AnalyticsEvents.isOngoing(it.code) } == true,
            svod = drama.isSvod,
            rowNumber = columnIndex.toDouble(),
            recommendedTitle = recommendation.title,
            source = "recommend",
        )
    }

    private fun traceRecommendationImpressionEvent() {
        // Without a loaded recommendation section, no impression is sent.
        val recommendation = this.recommendation.value ?: return

        val placementIndex = getRecommendationPlacementIndex()
        // One entry per item, holding the item's sourceContentId (empty when missing), despite the
        // name.
        val columnImageUrls = recommendation.items.orEmpty().map { it.sourceContentId.orEmpty() }
        val itemCoverUrls = recommendation.items.orEmpty().map { it.imageUrl.orEmpty() }
        // mapNotNull drops items whose thumbnailType and id are both null, so this list can be
        // shorter than the other per-item lists and its positions need not line up with them.
        val thumbnailTypes = recommendation.items.orEmpty().mapNotNull { it.thumbnailType ?: it.id }

        MobileEventReceiver.getInstance().post(
            RecommendationImpressionEvent(
                recommendedItemCoverUrl = recommendation.subtitle.orEmpty(),
                recommendedPlacementIndex = placementIndex,
                recommendedPlacementName = recommendation.title.orEmpty(),
                sourceItemThumbnailType = thumbnailTypes,
                columnImageUrls = columnImageUrls,
                sourceItemId = dramaId,
                sourceItemCmsId = recommendation.type.orEmpty(),
                sourceItemTitle = "",
            )
        )

        amplitudeTracker.trackAdRequestStats(
            category = "content detail",
            recommendedItemCoverImages = itemCoverUrls.toTypedArray(),
            recommendedItemImpression = true,
            recommendedTitle = recommendation.title,
            source = "recommend",
        )
    }
}
