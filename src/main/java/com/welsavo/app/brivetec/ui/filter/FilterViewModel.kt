/*
 * Drives a channel filter screen. It loads a channel, applies the saved sort, default options and
 * caller-supplied options, then turns the selection into a ChannelFilter for filtered dramas.
 * Every change goes through clearDataAndPublishConditionToCallApi. It cancels any running fetch,
 * resets the posted outputs and pushes the new condition into a subject. The init block debounces
 * that subject before fetching. Results, empty-state, scene state and the adult zone guide header
 * reach the UI only through postValue from coroutines. The click handlers read
 * channelLiveData.value, so they do nothing until loadPageData has delivered a channel.
 */
package com.welsavo.app.brivetec.ui.filter

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.channel2.ChannelRepository
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.channel.Channel
import com.welsavo.app.brivetec.entity.channel.Option
import com.welsavo.app.brivetec.entity.channel.Sort
import com.welsavo.app.brivetec.entity.drama.FilterData
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.ui.drama.info.entity.DramaOptionalData
import app.router.DispatcherProvider
import app.ext.addTo
import app.drama4.DramaRepository
import app.error.ErrorInfoMapper
import app.event2.ChannelContentEvent
import app.event2.ChannelSortEvent
import app.event2.FilterScreenViewEvent
import app.listui.ChannelFilter
import app.listui.EmptyData
import app.listui.PagingState
import app.support.asMutableLiveData
import app.logging.Logger
import app.navigation.Navigator
import filter.sort.FilterSortStore
import app.platform.ResourceProvider
import app.route.Route
import app.tracking2.AnalyticsEvents

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.SerialDisposable
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilterViewModel(
    private val amplitudeTracker: AnalyticsEvents,
    private val channelId: Int,
    private val selectedOptions: List<Option>, // Pre-select options before initializing
    private val sourceName: String,
    private val channelName: String?,
    private val preselectedOptionKeys: List<String>,
    private val dramaRepo: DramaRepository,
    private val channelRepo: ChannelRepository,
    private val filterSortPreferenceRepo: FilterSortStore,
    private val router: Navigator,
    private val resourceProvider: ResourceProvider,
    private val errorTransformer: ErrorInfoMapper,
    coroutinesDispatcherProvider: DispatcherProvider,
) : BaseViewModel(coroutinesDispatcherProvider) {

    private val TAG = FilterViewModel::class.java.simpleName

    @Volatile
    private var adultZoneGuideTarget: String? = null

    /**
     * Fed only by clearDataAndPublishConditionToCallApi and consumed through the debounced
     * subscription in init.
     */
    private val filterConditionSubject = PublishSubject.create<ChannelFilter>()
    /**
     * Holds at most one filter request. Each replace disposes the previous request, so a slower,
     * older response can no longer post over newer state.
     */
    private val filterResultDisposable = SerialDisposable().apply { addTo(disposables) }

    // Data
    private val internalFilterDataList = MutableLiveData<List<FilterData>>()
    /**
     * The same neutral value is posted again by clearDataAndPublishConditionToCallApi and
     * emptyButtonClick.
     */
    private val internalEmptyData = MutableLiveData<EmptyData>().apply {
        postValue(EmptyData(true, true, 0, "", false, ""))
    }
    private val internalSceneState = MutableLiveData<PagingState>().apply {
        postValue(PagingState.Idle)
    }
    private val internalAdultZoneGuideHeader = MutableLiveData<String?>()

    /**
     * Exposed read-only but written through asMutableLiveData, so only this class changes it.
     */
    val channelLiveData: LiveData<Channel> = MutableLiveData()
    val conditionSimpleText: LiveData<String> = MutableLiveData()
    val filterDataList: LiveData<List<FilterData>> = internalFilterDataList
    val emptyData: LiveData<EmptyData> = internalEmptyData
    val sceneState: LiveData<PagingState> = internalSceneState
    val adultZoneGuideHeader: LiveData<String?> = internalAdultZoneGuideHeader

    /**
     * The running fetch is disposed first, so a result for the old selection cannot arrive after
     * the reset. The new condition is then emitted; the request itself starts only once the
     * debounce in init lets it through.
     */
    private fun clearDataAndPublishConditionToCallApi(channel: Channel) {
        filterResultDisposable.replace(null)
        filterConditionSubject.onNext(processFilterCondition(channel))
        handleConditionSimpleTextChange(processConditionSimpleText(channel))
        handleAdultZoneGuideChange(null, false)
        handleFilterResultChange(emptyList())
        handleEmptyDataChange(EmptyData(true, true, 0, "", false, ""))
        handleSceneStateChange(PagingState.Active)
        handleSceneStateChange(PagingState.Idle)
    }

    private fun fetchFilteredDramas(
        channelId: Int,
        sortType: String,
        orderType: String,
        genre: String,
        selectedOptionKeys: List<String>,
    ) {
        // No scheduler is set, so the callbacks run on the thread the repository emits on. Every
        // UI write below still goes through postValue.
        val disposable = Single.fromPublisher(dramaRepo.filterDramas(channelId, sortType, orderType, genre).toFlowable())
            .subscribe(
                { filterResult ->
                    MobileEventReceiver.getInstance().post(ChannelSortEvent(channelId, genre, sortType))

                    // Analytics need the loaded channel; if it has not been posted yet, tracking
                    // is skipped but results are still shown.
                    val currentChannel = channelLiveData.value

                    if (currentChannel != null) {
                        amplitudeTracker.trackFilterResult(
                            objectType = "filter",
                            objectId = currentChannel.id.toString(),
                            objectName = currentChannel.name,
                            filterGenres = selectedOptionKeys.toTypedArray(),
                            filterGenresCount = selectedOptionKeys.size.toDouble(),
                            filterResultCount = filterResult.data.size.toDouble(),
                            filterSort = sortType
                        )
                    }

                    // This local shadows the field; handleAdultZoneGuideChange copies it into the
                    // field.
                    val adultZoneGuideTarget = ChannelFilterRules.genreForChannel(channelId, selectedOptionKeys)

                    // The header shows only when there are results. With zero results the last
                    // EmptyData flag carries the guide instead: an empty list plus a non-null
                    // target gives isEmpty true, the no-data message and true for that flag.
                    handleAdultZoneGuideChange(adultZoneGuideTarget, filterResult.data.isNotEmpty())
                    handleFilterResultChange(filterResult.data)
                    handleEmptyDataChange(
                        EmptyData(
                            filterResult.data.isEmpty(),
                            false,
                            R.drawable.img_nodata_filter,
                            if (filterResult.data.isEmpty())
                                resourceProvider.getString(R.string.label_filter_no_data)
                            else
                                "",
                            false,
                            "",
                            filterResult.data.isEmpty() && adultZoneGuideTarget != null,
                        )
                    )
                },
                { throwable ->
                    Logger.error(TAG, "Fetch filter result occur exception.", throwable)
                    // Failures clear the list and the guide and show a retry button, the same as a
                    // failed channel load.
                    handleLoadError(throwable)
                }
            )

        // Disposes the previous request, if any, and keeps this one cancellable by the next reset.
        filterResultDisposable.replace(disposable)
    }

    /**
     * The target is stored whatever the value of show, so a click still navigates while the header
     * is hidden. GlobalScope is not tied to this ViewModel, so the post can run after it is
     * cleared.
     */
    private fun handleAdultZoneGuideChange(genre: String?, show: Boolean) {
        GlobalScope.launch(coroutinesDispatcherProvider.io()) {
            adultZoneGuideTarget = genre
            internalAdultZoneGuideHeader.postValue(
                if (show) genre else null,
            )
        }
    }

    private fun handleConditionSimpleTextChange(simpleText: String) {
        GlobalScope.launch(coroutinesDispatcherProvider.io()) { conditionSimpleText.asMutableLiveData().postValue(simpleText) }
    }

    private fun handleEmptyDataChange(emptyData: EmptyData) {
        GlobalScope.launch(coroutinesDispatcherProvider.io()) { internalEmptyData.postValue(emptyData) }
    }

    private fun handleFilterResultChange(dataList: List<FilterData>) {
        GlobalScope.launch(coroutinesDispatcherProvider.io()) { internalFilterDataList.postValue(dataList) }
    }

    /**
     * Scene state is left untouched; only the list, the guide and the empty view change.
     */
    private fun handleLoadError(throwable: Throwable) {
        handleAdultZoneGuideChange(null, false)
        handleFilterResultChange(emptyList())
        handleEmptyDataChange(
            EmptyData(
                true,
                false,
                0,
                errorTransformer.toErrorInfo(throwable).buildDefaultMessage(),
                true,
                resourceProvider.getString(R.string.label_retry_button),
            )
        )
    }

    private fun handleSceneStateChange(sceneState: PagingState) {
        GlobalScope.launch(coroutinesDispatcherProvider.io()) { internalSceneState.postValue(sceneState) }
    }

    @VisibleForTesting
    internal fun processConditionSimpleText(channel: Channel): String {
        val str = StringBuilder()
        val selectedSortLabel = channel.sorts.firstOrNull { it.isSelected }?.label
        if (selectedSortLabel != null) {
            str.append(selectedSortLabel)
            str.append("．")
        }
        channel.dimensions.forEachIndexed { index, dimension ->
            str.append(dimension.getSelectedLabel())
            if (index != channel.dimensions.lastIndex) {
                str.append("．")
            }
        }
        return str.toString()
    }

    /**
     * With no selected sort, a placeholder Sort supplies the sort and order names. The genre joins
     * only non-empty composed ids with "_": dimensions giving "3", "" and "7" yield "3_7".
     */
    private fun processFilterCondition(channel: Channel): ChannelFilter {
        val sort = channel.sorts.find { it.isSelected } ?: Sort(id = 0, label = "")
        val sortType = sort.value.name
        val orderType = sort.order.name
        val str = StringBuilder()
        channel.dimensions.filter { it.getComposedSelectedId().isNotEmpty() }
            .forEachIndexed { index, dimension ->
                str.append(dimension.getComposedSelectedId())
                // The index is compared against the filtered list rather than all dimensions, so
                // no separator follows the last non-empty id.
                if (index != channel.dimensions.filter { it.getComposedSelectedId().isNotEmpty() }.lastIndex) {
                    str.append("_")
                }
            }
        // Only selected options with a positive id count as chosen keys; filterDataClick uses the
        // same rule.
        val selectedKeys = channel.dimensions
            .flatMap { dimension -> dimension.options.filter { option -> option.isSelected && option.id > 0 }.map { it.key } }

        return ChannelFilter(
            channel.id,
            sortType,
            orderType,
            str.toString(),
            selectedKeys
        )
    }

    /**
     * The channel id fills both id arguments of the event.
     */
    private fun sendPageViewTracking(channel: Channel, sourceName: String = "") {
        MobileEventReceiver.getInstance().post(
            FilterScreenViewEvent(channel.id, channel.id, sourceName)
        )
    }

    /**
     * Does nothing until a fetch has set a target; otherwise opens the filter screen with that
     * genre as the preselected key.
     */
    fun adultZoneGuideClick() {
        adultZoneGuideTarget?.let {
            router.showFilter(27, emptyList(), selectedOptionKeys = listOf(it))
        }
    }

    /**
     * With a channel loaded this only re-runs the current filter. Without one, such as after a
     * failed channel load, it resets the empty view and loads the channel again.
     */
    fun emptyButtonClick() {
        channelLiveData.value?.let {
            clearDataAndPublishConditionToCallApi(it)
        } ?: run {
            handleEmptyDataChange(EmptyData(true, true, 0, "", false, ""))
            loadPageData()
        }
    }

    /**
     * Ignored until the channel is loaded. The genre and sort sent in the event come from the
     * current selection, not from the request that produced filterData.
     */
    fun filterDataClick(filterData: FilterData, position: Int) {
        channelLiveData.value?.let { channel ->
            val filterCondition = processFilterCondition(channel)
            MobileEventReceiver.getInstance().post(
                ChannelContentEvent(
                    channelId = channel.id,
                    genre = filterCondition.genre,
                    sort = filterCondition.sortType,
                    contentId = filterData.contentId,
                    imgUrl = filterData.portraitPosterUrl
                )
            )

            val selectedKeys = channel.dimensions
                .flatMap { it.options.filter { opt -> opt.isSelected && opt.id > 0 } }
                .map { it.key }

            amplitudeTracker.trackFilterTap(
                objectType = "filter",
                contentId = filterData.contentId,
                contentName = filterData.name,
                hasLabel = filterData.labels.any { AnalyticsEvents.isOngoing(it.text) },
                filterGenres = selectedKeys.toTypedArray(),
                filterGenresCount = selectedKeys.size.toDouble(),
                objectOrder = position.toDouble(),
                isVip = filterData.isVip
            )

            router.showDramaInfo(
                filterData.contentId, filterData.name,
                DramaOptionalData(sourceName = "CHANNEL_FILTER_RESULT")
            )
        }
    }

    /**
     * Each call adds a new subscription to disposables. Selection flags are mutated directly on
     * the returned channel before it is posted.
     */
    fun loadPageData() {
        channelRepo.getChannel(channelId)
            .subscribe(
                { channel ->
                    // Set the default sort and order
                    val sortValue = filterSortPreferenceRepo.getSortValue()
                    // findSort falls back to the first sort, so an unknown saved value still
                    // selects one; an empty sort list selects none.
                    findSort(channel.sorts, sortValue)?.isSelected = true

                    // Set the default genre option
                    channel.dimensions.forEach { dimension ->
                        dimension.options
                            .firstOrNull()?.let {
                                // Every dimension starts with its first option selected; the loop
                                // below clears that flag when a real option is applied.
                                it.isSelected = true
                            }
                        dimension.setSelectedId(-1)
                    }

                    // Resolve the preselected option keys to options
                    val preselectedOptions = preselectedOptionKeys
                        .mapNotNull { optionKey ->
                            channel.dimensions
                                .flatMap { it.options }
                                .firstOrNull { it.key == optionKey }
                        }

                    // Update the channel filter selection with input params
                    options@ for (option in selectedOptions + preselectedOptions) {
                        // Each input option is matched by id across all dimensions. For an id
                        // other than -1, the first match is selected, the dimension's first option
                        // is deselected and the search moves to the next input. An id of -1 only
                        // breaks the inner loop, so it is applied in every dimension that contains
                        // it. Preselected keys matching no option were already dropped by
                        // mapNotNull.
                        for (dimension in channel.dimensions) {
                            for (opt in dimension.options) {
                                if (option.id == opt.id) {
                                    opt.isSelected = true
                                    dimension.setSelectedId(opt.id, -1)
                                    // Any option other than -1 deselects the dimension's first option
                                    if (option.id != -1) {
                                        dimension.options.firstOrNull()?.isSelected = false
                                        continue@options
                                    }
                                    break
                                }
                            }
                        }
                    }

                    // Posting and tracking run in viewModelScope, so they stop when the ViewModel
                    // is cleared. The tracking call is moved to the default dispatcher.
                    viewModelScope.launch(coroutinesDispatcherProvider.io()) {
                        channelLiveData.asMutableLiveData().postValue(channel)
                        conditionSimpleText.asMutableLiveData()
                            .postValue(processConditionSimpleText(channel))
                        val utmMeta = App.pendingDestination(
                            Route.FilterRoute(channelId))
                        withContext(coroutinesDispatcherProvider.default()) {
                            amplitudeTracker.trackChannelView(channel.id.toString(), channel.name, utmMeta)
                        }
                    }
                    // These run right away, before the posted channel is visible. The fetch
                    // callback reads channelLiveData only after the debounce.
                    sendPageViewTracking(channel, sourceName)
                    clearDataAndPublishConditionToCallApi(channel)
                },
                { throwable ->
                    Logger.error(TAG, "Fetch channel occur exception.", throwable)
                    // channelLiveData stays unset here, so emptyButtonClick takes its reload
                    // branch.
                    handleLoadError(throwable)
                }
            )
            .addTo(disposables)
    }

    /**
     * Option selection flags are expected to be changed on the posted channel already; this only
     * re-runs the query.
     */
    fun optionItemClick() {
        channelLiveData.value?.let {
            clearDataAndPublishConditionToCallApi(it)
        }
    }

    fun screenResume() {
        channelLiveData.value?.let { sendPageViewTracking(it, sourceName) }
    }

    /**
     * The chosen sort name is saved first, so the next loadPageData preselects it. The query
     * itself uses the isSelected flags already on the channel's sorts.
     */
    fun sortItemClick(sort: Sort) {
        channelLiveData.value?.let {
            filterSortPreferenceRepo.setSortValue(sort.value.name)
            clearDataAndPublishConditionToCallApi(it)
        }
    }

    /**
     * findSort example: sorts with values X and Y and preferred "Y" return the Y sort; null or an
     * unknown value returns the X sort; an empty list returns null.
     */
    companion object {
        /**
         * The debounce milliseconds for preventing the filter call api requests too frequently.
         */
        private const val CALL_API_DEBOUNCE_MILLIS = 300L

        // Falls back to the first sort when none matches the preferred value
        fun findSort(sorts: List<Sort>, preferredSortValue: String?): Sort? =
            sorts.find { it.value.name == preferredSortValue }
                ?: sorts.firstOrNull()
    }

    /**
     * Conditions arriving within 300 ms of each other collapse into the last one, so rapid clicks
     * trigger one request. debounce emits on RxJava's computation scheduler by default, so
     * fetchFilteredDramas starts off the main thread.
     */
    init {
        filterConditionSubject
            .debounce(CALL_API_DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
            .subscribe(
                {
                    fetchFilteredDramas(
                        it.channelId,
                        it.sortType,
                        it.orderType,
                        it.genre,
                        it.selectedOptionKeys,
                    )
                },
                { it.printStackTrace() }
            )
            .addTo(disposables)
    }

}
