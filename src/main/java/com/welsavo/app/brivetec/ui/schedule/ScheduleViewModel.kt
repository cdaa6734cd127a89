/*
 * Drives a schedule screen through one MutableStateFlow of ScheduleUiState, which handleIntent
 * updates as the single public entry point. loadSchedule fetches the schedule page and the
 * member's cached favorites in parallel, zips them, and stores the full schedule plus a filtered
 * list, the channel and week lists and the favorite ids. selectChannel and selectWeek then
 * re-filter the stored schedule info without another fetch, so they give an empty list until a
 * load has succeeded. toggleFavorite and refreshFavorites keep favoriteIds in step with the
 * repository. Every Rx subscription is added to the inherited disposables.
 */
package com.welsavo.app.brivetec.ui.schedule

import app.tracking2.AnalyticsEvents
import android.net.Uri
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.schedule.ScheduleInfo
import app.router.DispatcherProvider
import app.error.ErrorInfoMapper
import app.favorite.data.FavoriteDataSource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.logging.Logger
import app.drama4.toDramaEntityFromSchedule
import app.brivetec.player.MemberManager
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.route.Route
import app.ext.addTo
import schedule2.ScheduleRepository
import schedule.ui.ScheduleIntent
import schedule.ui.ScheduleUiState

class ScheduleViewModel(
    private val amplitudeTracker: AnalyticsEvents,
    private val scheduleRepo: ScheduleRepository,
    private val favoriteDramaRepo: FavoriteDataSource,
    private val memberManager: MemberManager,
    private val errorTransformer: ErrorInfoMapper,
    private val resourceProvider: ResourceProvider,
    private val router: Navigator,
    coroutinesDispatcherProvider: DispatcherProvider,
) : BaseViewModel(coroutinesDispatcherProvider) {

    private val TAG: String = ScheduleViewModel::class.java.simpleName
    /**
     * Localized label used as a sentinel for both channel and week: a selection equal to it, or
     * null, means no filtering on that axis.
     */
    private val all = resourceProvider.getString(R.string.schedule_d_all)
    /**
     * All screen state lives here, and each handler changes it through update with copy, so fields
     * it does not name carry over.
     */
    private val _uiState = MutableStateFlow<ScheduleUiState>(ScheduleUiState())
    val uiState: StateFlow<ScheduleUiState> = _uiState.asStateFlow()

    init {
        amplitudeTracker.trackSchedulePageView(App.screenName(Route.ProfileRoute))
    }

    private fun dramaClick(schedule: ScheduleInfo, itemIndex: Int) {
        val selectedChannel = _uiState.value.selectedChannel
        // Leaves out the all label, so channelsAll holds either the one selected channel or
        // nothing, and channelsAllCount is 1.0 or 0.0.
        val channel = listOfNotNull(selectedChannel?.takeIf { it != all })
        amplitudeTracker.trackContentClick(
            pageSource = "schedule",
            channels = schedule.channelName?.toTypedArray(),
            drama = schedule.dramaId.toString(),
            dramaZhName = schedule.name,
            parentalRating = schedule.contentRatingAge,
            productionYear = schedule.year,
            contentType = arrayOf(schedule.contentType.orEmpty()),
            channelsAll = channel.toTypedArray(),
            channelsAllCount = channel.size.toDouble(),
            isPrioritySection = true,
            isSvodContent = schedule.svod,
            indexOfContentInSection = itemIndex.toDouble(),
        )
        router.showDrama(schedule.dramaId.toString(), schedule.name.orEmpty())
    }

    /**
     * A null list gives an empty result. An entry matches the channel if its channelName contains
     * it, and the week by equality. For example, channel "A" keeps an entry with channelName
     * ["A","B"] but drops one whose channelName is null.
     */
    private fun filterInfo(allInfo: List<ScheduleInfo>?, channel: String?, week: String?): List<ScheduleInfo> {
        return allInfo.orEmpty().filter { info ->
            var channelMatches = false
            var weekMatches = false

            if (channel == null || channel == all) channelMatches = true
            else info.channelName?.apply { if (contains(channel)) channelMatches = true }

            if (week == null || week == all) weekMatches = true
            else if (info.weekday == week) weekMatches = true

            channelMatches && weekMatches
        }
    }

    private fun loadSchedule(initSchedule: String? = null) {
        val singleOfFavorites =
            if (memberManager.isLoggedIn.not()) {
                Single.just(emptyList())
            } else {
                favoriteDramaRepo.getCachedFavorites(memberManager.user.getId())
                    .onErrorReturn { emptyList() }
            }

        // Marks loading and clears any earlier error before the request starts.
        _uiState.update { it.copy(isLoading = true, error = null) }

        val singleOfSchedule = scheduleRepo.fetchFullPage()
            .subscribeOn(Schedulers.io())
        singleOfFavorites.subscribeOn(Schedulers.io())
            .run {
                // Zip waits for both sources and emits one pair. An error from either side would
                // end the whole chain.
                Single.zip(singleOfSchedule, this) { schedule, favorites -> schedule to favorites }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { pair ->
                    val schedule = pair.first
                    val favorites = pair.second

                    val info = schedule.info.orEmpty()
                    val channelList = schedule.channelList.orEmpty()
                    val weekList = schedule.weekList.orEmpty()
                    val favoriteIds = favorites.map { it.dramaId }.toSet()
                    // A requested channel is kept only if the fetched channel list contains it;
                    // otherwise the selection falls back to the all label. For example, "X"
                    // missing from ["A","B"] selects all.
                    val selectedChannel = if (initSchedule != null && channelList.contains(initSchedule)) initSchedule else all
                    // Every load resets the week to all, whatever week was chosen before.
                    val selectedWeek = all
                    val filteredInfo = filterInfo(info, selectedChannel, selectedWeek)

                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            schedule = schedule,
                            channelList = channelList,
                            selectedChannel = selectedChannel,
                            weekList = weekList,
                            selectedWeek = selectedWeek,
                            filteredInfo = filteredInfo,
                            isLogin = memberManager.isLoggedIn,
                            favoriteIds = favoriteIds,
                            error = null
                        )
                    }
                },
                {
                    Logger.error(TAG, "Fetch schedule failed.", it)
                    // Only rawTitle of the mapped error is stored in state. The previous schedule
                    // and lists stay as they were.
                    val errorInfo = errorTransformer.toErrorInfo(it)
                    _uiState.update { state ->
                        state.copy(
                            isLoading = false,
                            error = errorInfo.rawTitle
                        )
                    }
                }
            )
            .addTo(disposables)
    }

    private fun refreshFavorites() {
        // Login state is refreshed before the early return, so a logged-out member sees isLogin
        // false while the old favoriteIds stay in place.
        _uiState.update { it.copy(isLogin = memberManager.isLoggedIn) }
        if (memberManager.isLoggedOut)
            return

        favoriteDramaRepo.getCachedFavorites(memberManager.user.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { favorites ->
                    val favoriteIds = favorites.map { it.dramaId }.toSet()
                    _uiState.update { it.copy(favoriteIds = favoriteIds) }
                },
                { Logger.error(TAG, "Refresh favorites failed.", it) }
            )
            .addTo(disposables)

    }

    private fun selectChannel(channel: String?) {
        // Filters from the full stored schedule info with the newly chosen channel and the current
        // week, so the two filters combine.
        _uiState.update {
            it.copy(
                selectedChannel = channel,
                filteredInfo = filterInfo(it.schedule?.info, channel, it.selectedWeek)
            )
        }
    }

    private fun selectWeek(week: String?) {
        _uiState.update {
            it.copy(
                selectedWeek = week,
                filteredInfo = filterInfo(it.schedule?.info, it.selectedChannel, week)
            )
        }
    }

    private fun shareIntent(selectChannel: String?) {
        // The channel is URI-encoded only for the deep-link path; the share text in part1 uses it
        // raw.
        val channel = Uri.encode(selectChannel.orEmpty())
        val part1 = if (selectChannel ==all.orEmpty()) {
            resourceProvider.getString(R.string.source_y_4ce48247)
        } else {
            resourceProvider.getString(R.string.shareLink_channelScheduleLink, selectChannel.orEmpty())
        }
        val part2 = "${resourceProvider.getString(R.string.common_appName)}://" +
                "${resourceProvider.getString(R.string.deepLink)}/schedule/${channel}"
        val web = "$part1\n$part2"
        router.shareContent(web, resourceProvider.getString(R.string.label_share))
    }

    private fun toggleFavorite(dramaId: String) {
        if (memberManager.isLoggedOut) {
            router.showLogin()
            return
        }

        // Whether to add or remove is decided from the local favoriteIds, not by asking the
        // repository.
        val isFavorited = _uiState.value.favoriteIds.orEmpty().contains(dramaId)
        val memberId = memberManager.user.getId()

        if (isFavorited) {
            favoriteDramaRepo.removeFavorite(memberId, dramaId)
                .subscribeOn(Schedulers.io())
                .doOnSuccess {
                    // Runs in doOnSuccess before observeOn, so tracking happens on the io thread.
                    // It is skipped when the drama is no longer in the loaded schedule.
                    val info = _uiState.value.schedule?.info?.find { it.dramaId.toString() == dramaId }
                    if (info != null) {
                        amplitudeTracker.trackFavoriteRemove(
                            pageSource = "schedule",
                            channels = info.channelName?.toTypedArray(),
                            drama = dramaId,
                            dramaZhName = info.name,
                            parentalRating = info.contentRatingAge,
                            productionYear = info.year,
                            contentType = info.contentType?.let { arrayOf(it) },
                            isHighlightContent = info.labels?.any { AnalyticsEvents.isHighlightLabel(it.text) },
                            isSvodContent = info.svod,
                        )
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        _uiState.update {
                            // The id is removed only after the repository call succeeds; on
                            // failure the set is left unchanged.
                            it.copy(favoriteIds = it.favoriteIds.orEmpty() - dramaId)
                        }
                    },
                    {
                        Logger.error(TAG, "Delete favorite failed.", it)
                    }
                )
                .addTo(disposables)
            return
        }

        // Deferring moves the schedule lookup to subscription time. If the drama is missing, the
        // chain errors and nothing is cached.
        Single.defer {
            val info = _uiState.value.schedule?.info?.find { it.dramaId.toString() == dramaId }
            if (info != null) {
                favoriteDramaRepo.cacheFavorite(memberId, dramaId, info.toDramaEntityFromSchedule())
                    .doOnSuccess {
                        // Tracks against the drama as currently present in the schedule state
                        val current = _uiState.value.schedule?.info?.find { it.dramaId.toString() == dramaId }
                        if (current != null) {
                            amplitudeTracker.trackFavoriteAdd(
                                pageSource = "schedule",
                                section = current.channelName?.toTypedArray(),
                                drama = dramaId,
                                dramaZhName = current.name,
                                contentType = current.contentType?.let { arrayOf(it) },
                                contentYear = current.year,
                                parentalRating = current.contentRatingAge,
                                isHighlightContent = current.labels?.any { AnalyticsEvents.isHighlightLabel(it.text) },
                                isSvodContent = current.svod,
                            )
                        }
                    }
            } else {
                Single.error(IllegalStateException("Drama $dramaId is not in the schedule."))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    _uiState.update {
                        // Adding to a set, so an id that is already present leaves it unchanged.
                        it.copy(favoriteIds = it.favoriteIds.orEmpty() + dramaId)
                    }
                },
                { Logger.error(TAG, "Save favorite failed.", it) }
            )
            .addTo(disposables)
    }

    /**
     * Maps each intent type to exactly one private handler; the when covers every intent branch
     * the class handles.
     */
    fun handleIntent(intent: ScheduleIntent) {
        when (intent) {
            is ScheduleIntent.Load -> shareIntent(_uiState.value.selectedChannel)
            is ScheduleIntent.Refresh -> router.showAccount()
            is ScheduleIntent.Back -> refreshFavorites()
            is ScheduleIntent.LoadSchedule -> loadSchedule(intent.schedule)
            is ScheduleIntent.SelectChannel -> selectChannel(intent.channel)
            is ScheduleIntent.SelectWeek -> selectWeek(intent.week)
            is ScheduleIntent.ToggleFavorite -> toggleFavorite(intent.dramaId)
            is ScheduleIntent.DramaClick -> dramaClick(intent.schedule, intent.itemIndex)
        }
    }
}
