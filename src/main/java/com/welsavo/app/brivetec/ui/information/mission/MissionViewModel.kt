/*
 * Drives a mission list screen: it loads missions from missionRepo, updates the joined-filter
 * count, and builds the filtered, sorted item list. It exposes screen state, line-binding action
 * state, empty text and one-off events through LiveData, and the promoted channel through a
 * replaying SharedFlow. Loading starts from screenStart or refresh, which both fetch missions and
 * channels; the join, bind and merge flows push LineBindingState values, and most call refresh
 * when they succeed. The cached missions list is shared state: filters, click handlers and
 * tracking look missions up there, so they act on the last successful load.
 */
package com.welsavo.app.brivetec.ui.information.mission

import app.logging.Logger
import io.reactivex.rxjava3.core.Single
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.event.MissionListScreenViewEvent
import app.analytics.event.ScreenViewEvent
import app.error.ErrorInfoMapper
import app.event.EventTracker
import app.event2.CampaignButtonClickEvent
import app.event2.CampaignDramaEvent
import app.event2.MissionNoticeClickEvent
import event.MissionDeepLinkEvent
import app.event2.PageEvent
import app.event2.PageTitleEvent
import app.ext.addTo
import app.mission.mapper.AlternateMissionMapper
import app.mission.mapper.MissionMapper
import app.mission.repository.SyriRen
import app.mission3.Filter
import app.mission3.LineBindingState
import app.mission3.MissionEvent
import app.mission3.MissionItem
import app.mission3.MissionState
import app.mission3.ScreenState
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.profile.api.ProfileApi
import app.route.Route
import app.settings.preference.Preferences
import app.callevex.QuavoNiaService
import app.tracking2.AnalyticsEvents
import app.brivetec.player.MemberManager
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModelNew
import com.welsavo.app.brivetec.entity.mission.Mission
import com.welsavo.app.brivetec.entity.mission.MissionRuleType
import com.welsavo.app.brivetec.entity.mission.MissionStatus
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.tracker.EventReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import useragent.UserAgentProbe
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * disposables is not declared here; every Rx subscription started by this class is added to it
 * through addTo.
 */
class MissionViewModel(
    private val memberManager: MemberManager,
    private val accountRepo: ProfileApi,
    private val missionRepo: SyriRen,
    private val quavoNiaRepo: QuavoNiaService,
    private val router: Navigator,
    private val resourceProvider: ResourceProvider,
    private val eventReceiver: EventReceiver,
    private val eventPoster: EventTracker,
    private val amplitudeTracker: AnalyticsEvents,
    private val errorTransformer: ErrorInfoMapper,
    private val preference: Preferences
) : BaseViewModelNew() {

    private val TAG = MissionViewModel::class.java.simpleName

    /**
     * Null means no load has succeeded yet, and empty means a load returned no missions.
     * fetchMissions uses this difference to pick its refreshing state and to choose between Error
     * and Failure.
     */
    private var missions: List<Mission>? = null

    /**
     * Mirrors the last value emitted on internalQuavoNia, so the click and close handlers act on
     * the channel that is shown; quavoNiaClose sets it back to null.
     */
    private var latestQuavoNia: QuavoNia? = null

    private val internalEmptyText = MutableLiveData<String>()
    private val internalFiltersLiveData = MutableLiveData<List<Filter>>()
    private val internalFilteredMissions = MutableLiveData<List<MissionItem>>()
    private val internalActionState = MutableLiveData<LineBindingState>()
    private val internalSceneState = MutableLiveData<MissionState>()
    private val internalSceneEvent = MutableLiveData<MissionEvent>()
    /**
     * With replay 1 and DROP_OLDEST, tryEmit never suspends and always succeeds, and a new
     * collector at once receives the latest channel, or null after a close.
     */
    private val internalQuavoNia = MutableSharedFlow<QuavoNia?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * createMissionItems uses this mapper for Daily rules and watchItemFactory for Continues and
     * NonContinues rules.
     */
    private val dailyItemFactory = MissionMapper(memberManager, resourceProvider)
    private val watchItemFactory = AlternateMissionMapper(memberManager, resourceProvider)

    val emptyTextLiveData: LiveData<String> get() = internalEmptyText
    val filterLiveData: LiveData<List<Filter>> get() = internalFiltersLiveData
    val filteredMissionsLiveData: LiveData<List<MissionItem>> get() = internalFilteredMissions
    val actionStateLiveData: LiveData<LineBindingState> get() = internalActionState
    val sceneStateLiveData: LiveData<MissionState> get() = internalSceneState
    val sceneEventLiveData: LiveData<MissionEvent> get() = internalSceneEvent
    val quavoNia: SharedFlow<QuavoNia?> get() = internalQuavoNia

    // region lifecycle
    init {
        // The Joined filter starts with a count of 0; updateJoinedFilterCount replaces its
        // condition after each successful load.
        val myJoinedFilterCount = 0
        val col = mutableListOf<Filter>()
        // The first filter starts selected. fetchMissions and filterClick both look up the
        // selected filter, so one filter must always stay selected.
        col.add(Filter(resourceProvider.getString(R.string.adjust_mission_filter_all), Filter.FilterCondition.Any).apply {
            isSelected = true
        })
        col.add(Filter(resourceProvider.getString(R.string.adjust_mission_filter_mine), Filter.FilterCondition.Joined(myJoinedFilterCount)))
        col.add(Filter(resourceProvider.getString(R.string.adjust_mission_filter_finished), Filter.FilterCondition.None))
        // The order is all, mine, finished, and the positions passed to filterClick and used in
        // PositionChanged events index into this list.
        internalFiltersLiveData.value = col

        // MergeLoading is the resting action state; every binding, merge and join flow returns to
        // it in doFinally.
        internalActionState.value = LineBindingState.MergeLoading
        internalSceneState.value = MissionState.NotLoaded
        internalSceneEvent.value = MissionEvent.Dismiss

        eventPoster.applyDefaultIdentifier("MISSION_LIST")
    }
    // endregion

    // region private function
    private fun bindWithLine(accessToken: String) {
        // The state sequence is Binding on subscribe, Idle on success, then MergeLoading from
        // doFinally. Each change is launched on the main dispatcher in call order, so observers
        // receive them in that order.
        accountRepo.unlinkAccount(accessToken)
            .doOnSubscribe { handleActionStateChange(LineBindingState.Binding) }
            .doFinally { handleActionStateChange(LineBindingState.MergeLoading) }
            .subscribe({
                handleActionStateChange(LineBindingState.Idle)
                refresh()
            }, {
                Logger.error(TAG, "Bind with line occur exception.", it)
                // The failure state carries the access token and the mapped error.
                handleActionStateChange(LineBindingState.BindWithLineFail(accessToken = accessToken, errorInfo = errorTransformer.toErrorInfo(it)))
            })
            .addTo(disposables)
    }

    /**
     * Only Daily, Continues and NonContinues rules produce items; other rule types give null,
     * which let skips. For example, [Daily, other, Continues] gives two items in the same order.
     */
    private fun createMissionItems(missions: List<Mission>): List<MissionItem> {
        val missionItems = mutableListOf<MissionItem>()
        missions.forEach {
            when (it.rule.type) {
                is MissionRuleType.Daily -> dailyItemFactory.map(it)
                is MissionRuleType.Continues -> watchItemFactory.map(it)
                is MissionRuleType.NonContinues -> watchItemFactory.map(it)
                else -> null
            }?.let(missionItems::add)
        }
        return missionItems
    }

    /**
     * The scene state is set from the cached list before the request. Never loaded gives NotLoaded,
     * loaded but empty gives RefreshingEmpty, and non-empty gives Refreshing.
     */
    private fun fetchMissions() {
        if (missions == null) {
            handleSceneStateChange(MissionState.NotLoaded)
        } else if (missions!!.isEmpty()) {
            handleSceneStateChange(MissionState.RefreshingEmpty)
        } else {
            handleSceneStateChange(MissionState.Refreshing)
        }
        // There is no subscribeOn here, so the request runs wherever getMissions schedules it;
        // results and errors are delivered on the Android main thread.
        missionRepo.getMissions()
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                missions = it

                // Only READY and IN_PROGRESS count, while the Joined filter list also keeps FAILED
                // missions and drops out-of-period or no-reward ones. The badge count can
                // therefore differ from the number of items that filter shows.
                val myJoinedFilterCount = it.orEmpty()
                    .count { mission -> mission.status == MissionStatus.READY || mission.status == MissionStatus.IN_PROGRESS }
                updateJoinedFilterCount(myJoinedFilterCount)

                // Reapplies the filter the user has selected, so a refresh keeps the current tab.
                val selectedFilter = internalFiltersLiveData.value!!.firstOrNull { filter -> filter.isSelected }!!
                filterMissions(selectedFilter.condition)
                handleSceneStateChange(if (missions.isNullOrEmpty()) MissionState.LoadedEmpty else MissionState.Loaded)
            }, {
                Logger.error(TAG, "Fetch mission occur exception.", it)
                val errorInfo = errorTransformer.toErrorInfo(it)
                // Error is used when there is no earlier list to keep showing; Failure is used
                // when a non-empty list from an earlier load is still cached.
                if (missions.isNullOrEmpty()) {
                    handleSceneStateChange(MissionState.Error(errorInfo))
                } else {
                    handleSceneStateChange(MissionState.Failure(errorInfo))
                }
            })
            .addTo(disposables)
    }

    private fun fetchQuavoNia() {
        // The user id comes from memberManager at call time; the drama and area ids are null.
        quavoNiaRepo.fetchChannels(placementId = "99fbdc9c-372d-469c-b683-ac1a168da531", userId = memberManager.user.getId(), dramaId = null, areaId = null)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                // Uses the first channel that is not hidden, or null when every channel is hidden
                // or the list is empty. latestQuavoNia is kept in step with the emitted value,
                // so the click and close handlers act on what is shown.
                val firstNotHiddenItem = it.firstOrNull { channel -> !channel.isHidden }
                latestQuavoNia = firstNotHiddenItem
                internalQuavoNia.tryEmit(firstNotHiddenItem)
            }, {
                // Errors are only logged; latestQuavoNia and the flow keep their previous values.
                Logger.error(TAG, "Fetch smart channels occur exception.", it)
            })
            .addTo(disposables)
    }

    private fun filterMissions(condition: Filter.FilterCondition) {
        // The empty text is set before the null check, so it follows the chosen filter even before
        // the first load finishes.
        handleEmptyTextChange(getEmptyText(condition))

        var destinationMissions = missions ?: return
        val currentTimeMillis = System.currentTimeMillis()
        // Any skips filtering entirely; only Joined and None reach the when.
        if (condition != Filter.FilterCondition.Any) {
            destinationMissions = when (condition) {
                is Filter.FilterCondition.Joined -> {
                    val joinedMissions = missions!!
                        .filter { it.status == MissionStatus.READY || it.status == MissionStatus.IN_PROGRESS || it.status == MissionStatus.FAILED }
                    joinedMissions
                        .filter { isMissionInPeriod(it, currentTimeMillis) }
                        .filter { it.leftRewardCounts != 0 }
                }
                Filter.FilterCondition.None -> missions!!.filter { isMissionFinished(it, currentTimeMillis) }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // sortedWith is stable, so unfinished missions keep their relative order ahead of finished
        // ones; compareValues orders false before true.
        destinationMissions = sortFinishedToLast(destinationMissions, currentTimeMillis)
        val filteredMissions = createMissionItems(destinationMissions)
        handleFilteredMissionItemsChange(filteredMissions)
    }

    /**
     * Each URL is requested on its own; an exception from one is logged and the loop goes on to
     * the next.
     */
    private fun fireTrackingUrl(urls: List<String>) {
        val trackRequest = UserAgentProbe()
        urls.forEach {
            try {
                trackRequest.requestUrl(it)
            } catch (ex: Exception) {
                Logger.warning(TAG, "Fire invalid url tracking occur exception. ", ex)
            }
        }
    }

    private fun getEmptyText(condition: Filter.FilterCondition): String {
        return when (condition) {
            Filter.FilterCondition.Any -> resourceProvider.getString(R.string.adjust_mission_msg_empty_common)
            is Filter.FilterCondition.Joined -> resourceProvider.getString(R.string.adjust_mission_msg_empty_mine)
            Filter.FilterCondition.None -> resourceProvider.getString(R.string.adjust_mission_msg_empty_completed)
        }
    }

    /**
     * Every handle helper writes its LiveData inside a coroutine launched on the main dispatcher.
     * This lets Rx callbacks on background threads, such as those in joinMission, update state;
     * writes happen in the order of the calls.
     */
    private fun handleActionStateChange(c: LineBindingState) {
        viewModelScope.launch(Dispatchers.Main) { internalActionState.value = c }
    }

    private fun handleEmptyTextChange(c: String) {
        viewModelScope.launch(Dispatchers.Main) { internalEmptyText.value = c }
    }

    private fun handleFilteredMissionItemsChange(c: List<MissionItem>) {
        viewModelScope.launch(Dispatchers.Main) { internalFilteredMissions.value = c }
    }

    private fun handleSceneEventChange(c: MissionEvent) {
        viewModelScope.launch(Dispatchers.Main) { internalSceneEvent.value = c }
    }

    private fun handleSceneStateChange(c: MissionState) {
        viewModelScope.launch(Dispatchers.Main) { internalSceneState.value = c }
    }

    /**
     * A mission is finished once the current time reaches endTimestamp or no rewards are left. For
     * example, end 1000 and now 1000 counts as finished.
     */
    private fun isMissionFinished(mission: Mission, currentTime: Long): Boolean {
        return currentTime >= mission.endTimestamp || mission.leftRewardCounts == 0
    }

    /**
     * Both bounds are inclusive, so a mission whose endTimestamp equals currentTime is still in
     * its period.
     */
    private fun isMissionInPeriod(mission: Mission, currentTime: Long): Boolean {
        val missionStartTimestamp = mission.startTimestamp
        return currentTime <= mission.endTimestamp && missionStartTimestamp <= currentTime
    }

    private fun joinMission(missionId: Int) {
        // The state sequence is Unbinding, then MergeSuccess or JoinFail, then MergeLoading.
        missionRepo.getMissionStatus(missionId = missionId)
            .doOnSubscribe { handleActionStateChange(LineBindingState.Unbinding) }
            .doFinally { handleActionStateChange(LineBindingState.MergeLoading) }
            .zipWith(Single.timer(2000, TimeUnit.MILLISECONDS), { status, _ -> status })
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe({
                handleActionStateChange(LineBindingState.MergeSuccess)
                // The event is traced before refresh, so it uses the mission from the current
                // cache.
                traceMissionJoined(missionId, it)
                refresh()
            }, {
                Logger.error(TAG, "Join mission occur exception.", it)
                handleActionStateChange(LineBindingState.JoinFail(missionId))
            })
            .addTo(disposables)
    }

    private fun sortFinishedToLast(missions: List<Mission>, currentTime: Long): List<Mission> {
        return missions.sortedWith { o1, o2 -> compareValues(isMissionFinished(o1, currentTime), isMissionFinished(o2, currentTime)) }
    }

    private fun traceMissionJoined(missionId: Int, missionStatus: MissionStatus) {
        // Nothing is tracked if the mission is not in the cache. Start and end times are formatted
        // in the default locale and time zone.
        val mission = missions?.firstOrNull { mission -> mission.id == missionId } ?: return
        amplitudeTracker.trackCampaignReward(
            campaignCode = mission.code,
            campaignEndTime = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(Date(mission.endTimestamp)),
            campaignId = mission.id.toString(),
            campaignName = mission.description,
            campaignStartTime = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(Date(mission.startTimestamp)),
            campaignStatus = missionStatus.value,
            campaignType = mission.rule.type.value,
            rewardType = mission.rewards.map { it.type }.toTypedArray()
        )
    }

    /**
     * The Filter object is changed in place and the LiveData is not set again. The PositionChanged
     * event with the same index twice is what tells observers to redraw that one filter.
     */
    private fun updateJoinedFilterCount(count: Int) {
        val filters = internalFiltersLiveData.value ?: return
        val myJoinedIndex = filters.indexOfFirst { it.condition is Filter.FilterCondition.Joined }
        if (myJoinedIndex == -1) return
        filters[myJoinedIndex].condition = Filter.FilterCondition.Joined(count)
        handleSceneEventChange(MissionEvent.PositionChanged(myJoinedIndex, myJoinedIndex))
    }
    // endregion

    // region life cycle
    fun screenStart() {
        // Starts the mission load and the channel load in parallel; neither waits for the other.
        fetchMissions()
        fetchQuavoNia()
    }

    override fun onScreenVisible() {
        amplitudeTracker.trackUtmCampaign(route = App.getRoute(Route.LibraryRoute))
        eventPoster.track(ScreenViewEvent())
    }
    // endregion

    // region external method
    fun callToActionClick(missionItem: MissionItem) {
        // A missing mission leaves correspondingMissionCode empty in the click events and makes
        // the join branches do nothing.
        val correspondingMission = missions?.firstOrNull {
            it.id == missionItem.missionId
        }
        val correspondingMissionCode = correspondingMission?.code ?: ""
        val buttonId = missionItem.callToAction.text
        when (missionItem.callToAction.action) {
            is ScreenState.BindLine -> {
                eventReceiver.post(CampaignButtonClickEvent("campaign_binding_line_id", buttonId, correspondingMissionCode))
                eventReceiver.post(PageEvent("mission_list"))
                // The bind-line branch only posts tracking events and a Reload event.
                handleSceneEventChange(MissionEvent.Reload)
            }
            is ScreenState.Join -> {
                eventReceiver.post(CampaignButtonClickEvent("campaign_join", buttonId, correspondingMissionCode))
                // The tutorial flag defaults to true, so a first join shows the tutorial.
                // joinMissionByTutorial later stores the user's choice and performs the join.
                if (preference.getBoolean("mission_tutorial_visible", true)) {
                    correspondingMission?.id?.let { MissionEvent.ShowMissionTutorial(it) }?.let(::handleSceneEventChange)
                } else {
                    correspondingMission?.id?.let(::joinMission)
                }
            }
            is ScreenState.JoinAgain -> {
                eventReceiver.post(CampaignButtonClickEvent("campaign_join_again", buttonId, correspondingMissionCode))
                correspondingMission?.id?.let(::joinMission)
            }
            is ScreenState.RequireLogin -> {
                eventReceiver.post(CampaignButtonClickEvent("campaign_require_login", buttonId, correspondingMissionCode))
                router.showLogin()
            }
            else -> {}
        }
    }

    fun dramaClick(dramaId: String, dramaName: String) {
        router.showDrama(dramaId, dramaName)
    }

    fun fetchLineAccessTokenSuccess(accessToken: String) {
        bindWithLine(accessToken = accessToken)
    }

    /**
     * Posts JoinSuccess and then MergeLoading; because both launch in order on the main
     * dispatcher, MergeLoading is the final state.
     */
    fun fetchThirdAccessTokenFail() {
        handleActionStateChange(LineBindingState.JoinSuccess)
        handleActionStateChange(LineBindingState.MergeLoading)
    }

    fun filterClick(position: Int, filter: Filter) {
        // Tapping the filter that is already selected does nothing, so no event is sent and
        // nothing is filtered again.
        if (filter.isSelected) return

        val filters = internalFiltersLiveData.value!!
        // Expects exactly one selected filter; the init block and this method keep that true by
        // moving the flag rather than adding a second one.
        val previousSelectedPosition = filters.indexOfFirst { newPosition -> newPosition.isSelected }
        filters[previousSelectedPosition].isSelected = false
        filters[position].isSelected = true
        // Sends both positions so the old and the new filter redraw.
        handleSceneEventChange(MissionEvent.PositionChanged(previousSelectedPosition, position))
        filterMissions(filters[position].condition)
    }

    /**
     * Opens the mission's campaign URL externally when it is cached, and always returns false.
     */
    fun joinFailedDialogPositiveClick(missionId: Int): Boolean {
        val correspondingMission = missions?.firstOrNull { it.id == missionId }
        correspondingMission?.let { router.openLink(it.campaignUrl, external = true) }
        return false
    }

    fun joinMissionByTutorial(missionId: Int, isShowTutorial: Boolean) {
        // The preference is stored before the join starts, so the next Join click reads the new
        // value whether or not this join succeeds.
        preference.put("mission_tutorial_visible", isShowTutorial)
        joinMission(missionId)
    }

    fun lineBindingClick(btnText: String) {
        eventReceiver.post(PageTitleEvent("mission_list", btnText))
        handleActionStateChange(LineBindingState.Joining)
    }

    fun mergeWithLine(accessToken: String) {
        // The state sequence is TransferIdle on subscribe, Transferring and a refresh on success,
        // or MergeFail with the mapped error, then MergeLoading.
        accountRepo.fetchAccountInfo(accessToken = accessToken)
            .doOnSubscribe { handleActionStateChange(LineBindingState.TransferIdle) }
            .doFinally { handleActionStateChange(LineBindingState.MergeLoading) }
            .subscribe({
                handleActionStateChange(LineBindingState.Transferring)
                refresh()
            }, {
                Logger.error(TAG, "Merge with line occur exception.", it)
                handleActionStateChange(LineBindingState.MergeFail(errorTransformer.toErrorInfo(it)))
            })
            .addTo(disposables)
    }

    fun missionNoticeClick() {
        router.openWebUrl(resourceProvider.getString(R.string.adjust_campaign_detail_info_link))
    }

    fun missionPointScheduleClick() {
        router.openWebUrl(resourceProvider.getString(R.string.adjust_mission_coin_collection_schedule_link))
    }

    /**
     * In-flight requests are not cancelled, so overlapping refreshes each update state when they
     * finish.
     */
    fun refresh() {
        fetchMissions()
        fetchQuavoNia()
    }

    fun retryClick() {
        refresh()
    }

    fun quavoNiaClick() {
        // Does nothing when no channel is shown; otherwise it fires the click tracking URLs before
        // opening the destination externally.
        latestQuavoNia?.let {
            fireTrackingUrl(it.clickUrls)
            router.openLink(it.destinationUrl, shareable = false, external = true)
        }
    }

    fun quavoNiaClose() {
        latestQuavoNia?.let {
            fireTrackingUrl(it.closeUrls)
            quavoNiaRepo.reportChannel(it)
        }
        // Clears the cache and emits null even when nothing was shown, so the replayed value and
        // latestQuavoNia stay in step.
        latestQuavoNia = null
        internalQuavoNia.tryEmit(null)
    }

    fun traceMissionDeepLink(missionId: Int) {
        val correspondingMission = missions?.firstOrNull { it.id == missionId }
        // Posts the deep-link event with an empty code when the mission is not cached, and always
        // tracks the screen view with the raw id.
        correspondingMission?.let { eventReceiver.post(MissionDeepLinkEvent(it.code)) } ?: eventReceiver.post(MissionDeepLinkEvent(""))
        eventPoster.track(MissionListScreenViewEvent(missionId.toString()))
    }

    fun traceMissionDramaClick(missionCode: String, dramaId: String, dramaName: String) {
        eventReceiver.post(CampaignDramaEvent(missionCode, dramaId, dramaName))
    }

    fun trackMissionNoticeClick() {
        eventReceiver.post(MissionNoticeClickEvent())
    }

    fun transferLineBinding(accessToken: String) {
        // The state sequence is TransferLineBinding on subscribe, then TransferLineBindingSuccess
        // or TransferLineBindingFail, then MergeLoading. Unlike the bind and merge flows, success
        // here does not refresh.
        accountRepo.loginWithToken(accessToken = accessToken)
            .doOnSubscribe { handleActionStateChange(LineBindingState.TransferLineBinding) }
            .doFinally { handleActionStateChange(LineBindingState.MergeLoading) }
            .subscribe({ handleActionStateChange(LineBindingState.TransferLineBindingSuccess) }, {
                Logger.error(TAG, "Transfer LINE binding occur exception.", it)
                handleActionStateChange(LineBindingState.TransferLineBindingFail(errorTransformer.toErrorInfo(it)))
            })
            .addTo(disposables)
    }
    // endregion
}
