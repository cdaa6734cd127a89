/*
 * Shows a recommendation list built from the Recommendation passed in at construction, reports
 * impression and click analytics, and routes drama clicks to the navigator. The init block fills
 * viewData and adState first, then subscribes to member updates, then sends the impression;
 * traceImpression reads the title from viewData, so it must run after viewData is set. Ad state is
 * driven only by member emissions, and each emission makes two back-to-back state changes.
 * dramaClick reports the click before it navigates, and both steps use the same index into
 * recommendation.dramas.
 */
package com.welsavo.app.brivetec.ui.recommendation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.recommendation.Recommendation
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.router.DispatcherProvider
import app.event2.ContentGridEvent
import app.event2.GroupListEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.brivetec.player.MemberManager
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.ext.addTo
import app.tracking2.AnalyticsEvents
import app.logging.Logger
import viewstate.UiState
import viewstate.ViewData

class RecommendationViewModel(
    private val amplitudeTracker: AnalyticsEvents,
    private val dramaId: String,
    private val dramaName: String,
    private val recommendation: Recommendation,
    private val router: Navigator,
    private val resourceProvider: ResourceProvider,
    private val memberManager: MemberManager,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {
    /**
     * Tag passed to Logger when the member subscription reports an error.
     */
    private val TAG = RecommendationViewModel::class.java.simpleName

    /**
     * The mutable holders stay private; callers get only the read-only LiveData views below.
     */
    private val internalViewData = MutableLiveData<ViewData>()
    private val internalAdState = MutableLiveData<UiState>()

    val viewData: LiveData<ViewData> = internalViewData
    val adState: LiveData<UiState> = internalAdState

    init {
        // This has to be set before traceImpression runs, because the placement title is read back
        // from this value; the message string is formatted with dramaName.
        internalViewData.value =
            ViewData(
                title = recommendation.title,
                message = resourceProvider.getString(R.string.rec_desc_datasource_is_bingeWatching, dramaName),
                dramas = recommendation.dramas
            )
        internalAdState.value = UiState.Idle

        // The subscription is added to the base class's disposables, so its lifetime follows that
        // container.
        registerUserObservable()

        traceImpression()
    }

    /**
     * LiveData.value may only be set on the main thread, so each call launches its own coroutine
     * on the main dispatcher.
     */
    private fun handleAdStateChange(state: UiState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            internalAdState.value = state
        }
    }

    private fun registerUserObservable() {
        // For each user emission, the ad state moves to a transient value and then back to Idle:
        // Error for VIP users, Loading for all others.
        memberManager.userObservable
            .subscribe({ user ->
                if (user.isVip()) {
                    handleAdStateChange(UiState.Error)
                    handleAdStateChange(UiState.Idle)
                } else {
                    handleAdStateChange(UiState.Loading)
                    handleAdStateChange(UiState.Idle)
                }
            }, { e ->
                Logger.error(TAG, "Register user observable occur exception.", e)
            }).addTo(disposables)
    }

    private fun traceClick(index: Int) {
        // index is the position in the shown list, and absolutePosition is the position in
        // dramaIds, which is -1 if the id is absent; for example, dramas [B, C] with dramaIds [A,
        // B, C] and index 0 give absolutePosition 1.
        val drama = recommendation.dramas.get(index)
        val absolutePosition = recommendation.dramaIds.indexOf(drama.dramaId)
        val thumbUrl = drama.verticalCoverUrl.orEmpty()

        MobileEventReceiver.getInstance().post(
            ContentGridEvent(
                drama.dramaId, drama.title.orEmpty(), recommendation.groupId,
                recommendation.title, index, absolutePosition, thumbUrl,
                dramaId, recommendation.type, recommendation.resultType
            )
        )

        // False when labels is null or when no label text passes isValidLabel.
        val hasLabel = drama.labels?.any { AnalyticsEvents.isValidLabel(it.text) } ?: false
        amplitudeTracker.trackRecommendationClick(
            section = "recommendation",
            dramaId = drama.dramaId,
            dramaName = drama.title.orEmpty(),
            haslabel = hasLabel,
            position_selected = index.toDouble()
        )
    }

    private fun traceImpression() {
        // These two lists stay parallel to recommendation.dramas; a missing cover URL or title
        // becomes an empty string, so no position is skipped.
        val urls = mutableListOf<String>()
        val contentNames = mutableListOf<String>()
        recommendation.dramas.forEach { drama ->
            urls.add(drama.verticalCoverUrl.orEmpty())
            contentNames.add(drama.title.orEmpty())
        }
        MobileEventReceiver.getInstance().post(
            GroupListEvent(
                recommendation.groupId, recommendation.title, recommendation.dramaIds,
                urls, dramaId, recommendation.type, recommendation.resultType
            )
        )

        // The session start is tracked before the placement event.
        amplitudeTracker.trackSessionStart()

        amplitudeTracker.trackRecommendationPlacement(
            pageType = "recommendation",
            contentNameList = contentNames.toTypedArray(),
            placementTitle = internalViewData.value?.title,
            placementType = "recommend"
        )
    }

    /**
     * The click is traced before navigation; an index outside dramas makes List.get throw, and
     * then neither step completes.
     */
    fun dramaClick(index: Int) {
        traceClick(index)

        val dramaInfo = recommendation.dramas.get(index)
        router.showDrama(dramaInfo.dramaId, dramaInfo.title.orEmpty())
    }
}
