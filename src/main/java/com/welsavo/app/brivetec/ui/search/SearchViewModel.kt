/*
 * Runs the search screen: it holds LiveData for the input's expanded and clear states, keyword
 * results, history, three ranking lists, a load-failure signal and the ad state. Text input drives
 * a local keyword query against the drama repository and restarts a three-second debounce; when
 * the input stays quiet, the debounce posts the query event and reports the shown result count
 * once per pending request. screenCreate should run first: it registers for user changes, starts
 * the search index refresh, and loads history and rankings. If there was no cache before the
 * refresh, finishing it reruns history and the current keyword query. Rx callbacks write LiveData
 * through handle* helpers that hop to the main dispatcher.
 */
package com.welsavo.app.brivetec.ui.search

import app.logging.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.map
import com.welsavo.app.brivetec.ui.search.model.SearchEvent
import com.welsavo.app.brivetec.ui.search.model.SearchListState
import com.welsavo.app.brivetec.ui.search.model.SearchStatus
import app.brivetec.player.MemberManager
import app.drama3.DramaDetail
import app.drama4.DramaRepository
import app.error.ErrorInfoMapper
import app.ext.addTo
import app.navigation.Navigator
import app.router.DispatcherProvider
import app.state5.LoadResult
import app.state5.Status
import app.state5.Toggle
import app.support.isNotBlankText
import app.event2.RankingWeeklyRecommendation
import app.event2.RecentKeywordRecommendation
import app.event2.SearchBestMatch
import app.event2.SearchQuery
import app.event2.SearchResultRecommendation
import app.event2.SourceEvent
import app.event2.SearchScreenViewEvent
import app.route.Route
import app.tracking2.AnalyticsEvents
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.search.SearchDrama
import com.welsavo.app.brivetec.entity.search.SearchEnvelope
import com.welsavo.app.brivetec.entity.user.User
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.ui.drama.info.entity.DramaOptionalData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SearchViewModel(
    private val amplitudeTracker: AnalyticsEvents,
    private val router: Navigator,
    private val dramaRepo: DramaRepository,
    private val memberManager: MemberManager,
    private val errorTransformer: ErrorInfoMapper,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {

    /**
     * Log tag passed to every Logger call here.
     */
    private val TAG = SearchViewModel::class.java.simpleName

    /**
     * Starts Off. inputTouch switches it On and cancelClick switches it Off; status maps it to the
     * expanded or collapsed state.
     */
    private val internalSearchState = MutableLiveData<Toggle>().apply { value = Toggle.Off }
    val searchState: LiveData<Toggle> get() = internalSearchState

    private val internalSearchClearState = MutableLiveData<Boolean>().apply { value = false }
    val searchClearState: LiveData<Boolean> get() = internalSearchClearState

    /**
     * Each history, keyword or failed-index callback sets this to isSearchStarted, so result
     * sections show only during a search session.
     */
    private val internalSearchComponentVisible = MutableLiveData<Boolean>().apply { value = false }
    val searchComponentVisible: LiveData<Boolean> get() = internalSearchComponentVisible

    /**
     * Has no initial value, so observers get nothing until the first keyword query or a cleared
     * input.
     */
    private val internalSearchData = MutableLiveData<List<DramaDetail>>()
    val searchResult: LiveData<List<DramaDetail>> get() = internalSearchData

    private val internalTopSearch = MutableLiveData<List<SearchDrama>>().apply { value = emptyList() }
    private val internalWeeklyRank = MutableLiveData<List<SearchDrama>>().apply { value = emptyList() }
    private val internalSearchRank = MutableLiveData<List<SearchDrama>>().apply { value = emptyList() }

    private val internalHistoryData = MutableLiveData<List<DramaDetail>>().apply { value = emptyList() }
    val historyResult: LiveData<List<DramaDetail>> get() = internalHistoryData

    /**
     * Only fetchTopSearch writes this, on failure.
     */
    private val internalDataState = MutableLiveData<LoadResult>().apply { value = LoadResult.Idle }
    /**
     * Stays Busy until the user observable emits; then it is Hidden for VIP users and Ready
     * otherwise.
     */
    private val internalAdState = MutableLiveData<Status>().apply { value = Status.Busy }

    /**
     * Written with postValue, so setImportedSearchKeyword can be called from any thread.
     */
    private val internalImportedSearchKeyword = MutableLiveData<String>()

    /**
     * Each onNext restarts the debounce window of the subscription that setTrackingTimer creates.
     */
    private val timerTrigger: PublishSubject<Unit> = PublishSubject.create()

    val topSearch: LiveData<List<SearchDrama>> get() = internalTopSearch
    val weeklyRank: LiveData<List<SearchDrama>> get() = internalWeeklyRank
    val searchRank: LiveData<List<SearchDrama>> get() = internalSearchRank
    val dataState: LiveData<LoadResult> get() = internalDataState
    val adState: LiveData<Status> get() = internalAdState
    val importedSearchKeyword: LiveData<String> get() = internalImportedSearchKeyword

    // The search tab's (SearchFragment's) names for the states above: the input expanded while the
    // search is on, and the result sections shown once a search has started.
    val status: LiveData<SearchStatus> =
        internalSearchState.map { if (it == Toggle.On) SearchStatus.ExpandedState else SearchStatus.CollapsedState }
    val clearState: LiveData<Boolean> get() = searchClearState
    val isSearched: LiveData<Boolean> get() = searchComponentVisible
    val resultList: LiveData<List<DramaDetail>> get() = searchResult
    val historyList: LiveData<List<DramaDetail>> get() = historyResult
    val topSearchList: LiveData<List<SearchDrama>> get() = topSearch
    val recommendList: LiveData<List<SearchDrama>> get() = searchRank
    val weeklyRankList: LiveData<List<SearchDrama>> get() = weeklyRank
    // This view model opens its pages through its navigator and has no list of its own to attach,
    // so nothing posts these two.
    val events: LiveData<SearchEvent> = MutableLiveData()
    val listState: LiveData<SearchListState> = MutableLiveData()

    /**
     * These three are kept outside disposables so each can be replaced or cancelled alone;
     * onCleared and cancelTrackingTimer dispose them.
     */
    private var timerDisposable: Disposable? = null
    private var keywordQueryDisposable: Disposable? = null
    private var searchIndexDisposable: Disposable? = null
    /**
     * Empty for blank input; requeryAfterIndexReady reruns the keyword query only when this is
     * non-empty.
     */
    private var currentKeyword: String = ""
    /**
     * Set when the debounce fires while the index is still loading; the next keyword query result
     * then sends the deferred report.
     */
    private var sendSearchRequestAfterRequery = false
    private var isSearchStarted = false
    /**
     * Set by every non-blank input and cleared once reported or when the input goes blank, so each
     * search is reported at most once.
     */
    private var hasPendingSearchRequest = false
    /**
     * Keyword and result count of the last finished keyword query; null after blank input or a
     * query failure, in which case no report is sent.
     */
    private var shownResult: ShownResult? = null

    private data class ShownResult(
        val keyword: String,
        val count: Int
    )

    /**
     * Reports any pending search first, then disposes the subscriptions that were not added to
     * disposables.
     */
    override fun onCleared() {
        trackSearchRequest()
        cancelTrackingTimer()
        keywordQueryDisposable?.dispose()
        searchIndexDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Expands the search only when called with false; a true value changes nothing.
     */
    fun inputTouch(isFocused: Boolean) {
        if (isFocused.not()) {
            handleSearchState(Toggle.On)
        }
    }

    /**
     * Example: typing "a" then "ab" queries each keyword and restarts the timer; three quiet
     * seconds later it posts SearchQuery("ab") and reports the "ab" result.
     */
    fun inputTextChanged(content: String, sourceName: String = "") {
        val normalizedKeyword = if (content.isNotBlankText()) content else ""
        currentKeyword = normalizedKeyword
        if (content.isNotBlankText()) {
            handleSearchClearState(true)
            // SourceEvent is posted once per search session, on the first non-blank input.
            // SearchScreenViewEvent marks the end of a session that was started.
            if (isSearchStarted.not()) {
                MobileEventReceiver.instance.post(SourceEvent(sourceName))
            }
            isSearchStarted = true
            hasPendingSearchRequest = true
            // A new keyword drops any earlier deferral; this keyword's own timer decides again.
            sendSearchRequestAfterRequery = false

            fetchLocalKeywordDramas(content)
            // setTrackingTimer overwrites timerDisposable without disposing it, so the old timer
            // must be cancelled first or it would also fire with the old content.
            cancelTrackingTimer()
            setTrackingTimer(content)
            triggerTrackingTimer()
        } else {
            handleSearchClearState(false)
            if (isSearchStarted) {
                MobileEventReceiver.instance.post(SearchScreenViewEvent())
            }
            isSearchStarted = false
            shownResult = null
            hasPendingSearchRequest = false
            sendSearchRequestAfterRequery = false

            // Stops an in-flight query so a late result cannot refill the list emptied below or
            // set shownResult again.
            keywordQueryDisposable?.dispose()

            handleSearchData(emptyList())
            fetchSearchHistory()
            cancelTrackingTimer()
        }
    }

    // The search tab's (SearchFragment's) names for the actions below.
    fun loadInitialData() = screenCreate()
    fun onTextChanged(content: String) = inputTextChanged(content)
    fun onInputTouch(isFocused: Boolean) = inputTouch(isFocused)
    fun onCancelClick() = cancelClick()
    fun onWishDialogShown() = wishClick()
    fun onHistoryClearClick() = clearHistoryClick()
    fun onResultItemClick(position: Int, drama: DramaDetail) = resultItemClick(position, drama)
    fun onHistoryItemClick(drama: DramaDetail) = historyItemClick(drama)
    fun onTopSearchItemClick(drama: SearchDrama) = topSearchItemClick(drama)
    fun onRecommendItemClick(drama: SearchDrama, position: Int) = searchRankItemClick(drama, position)
    fun onWeeklyRankItemClick(drama: SearchDrama, position: Int) = weeklyRankItemClick(drama, position)

    /**
     * Reports the pending search before the input collapses.
     */
    fun cancelClick() {
        trackSearchRequest()
        handleSearchState(Toggle.Off)
    }

    fun setImportedSearchKeyword(keyword: String) {
        internalImportedSearchKeyword.postValue(keyword)
    }

    /**
     * True while the refresh subscription has not been disposed and the repository still reports
     * no cache.
     */
    fun isSearchIndexLoading(): Boolean {
        return searchIndexDisposable?.isDisposed == false && dramaRepo.hasCache().not()
    }

    /**
     * Registration, index refresh, history and rankings start together; none waits for another.
     */
    fun screenCreate() {
        registerUserObservable()
        prepareSearchIndex()
        fetchSearchHistory()
        fetchTopSearch()

        amplitudeTracker.trackUtmPurchase(App.toSceneEvent(Route.BrowseRoute))
    }

    /**
     * History is read again so the list reflects the cleared cache.
     */
    fun clearHistoryClick() {
        dramaRepo.clearCache()
        fetchSearchHistory()
    }

    fun wishClick() {
    }

    /**
     * The pending search is reported before the click is tracked and the drama page opens.
     */
    fun resultItemClick(position: Int, drama: DramaDetail) {
        trackSearchRequest()

        MobileEventReceiver.instance.post(
            SearchBestMatch(
                contentId = drama.dramaId,
                contentImageUrl = drama.coverUrl.orEmpty()
            )
        )
        // hasEasyIntTag is false when labels is null or no label text passes isValidLabel.
        amplitudeTracker.trackSearchResult(
            searchInput = "search",
            dramaID = drama.dramaId.toString(),
            dramaName = drama.title,
            searchResultIndex = position.toDouble(),
            hasEasyIntTag = drama
                .labels
                ?.any { AnalyticsEvents.isValidLabel(it.text) } == true
        )
        saveSearchedDramaId(drama.dramaId)
        router.showDramaInfo(drama.dramaId, drama.title.orEmpty(), DramaOptionalData(sourceName = "SEARCH_RESULT_PAGE"))
    }

    /**
     * position is sent as the column index of the recommendation row.
     */
    fun searchRankItemClick(drama: SearchDrama, position: Int) {
        MobileEventReceiver.instance.post(
            SearchResultRecommendation(
                contentId = drama.dramaId,
                contentImageUrl = drama.thumbUrl,
                columnIndex = position
            )
        )
        showDramaInfo(drama)
    }

    fun weeklyRankItemClick(drama: SearchDrama, position: Int) {
        MobileEventReceiver.instance.post(
            RankingWeeklyRecommendation(
                contentId = drama.dramaId,
                contentImageUrl = drama.thumbUrl,
                columnIndex = position
            )
        )
        showDramaInfo(drama)
    }

    fun topSearchItemClick(drama: SearchDrama) {
        showDramaInfo(drama)
    }

    /**
     * Unlike a result click, this does not report the pending search.
     */
    fun historyItemClick(drama: DramaDetail) {
        MobileEventReceiver.instance.post(
            RecentKeywordRecommendation(
                contentId = drama.dramaId,
                contentImageUrl = drama.coverUrl.orEmpty()
            )
        )
        router.showDramaInfo(drama.dramaId, drama.title.orEmpty(), DramaOptionalData(sourceName = "SEARCH_RECOMMENDATION_PAGE"))
    }

    /**
     * Single.fromPublisher fails when the source emits nothing or more than one item; that failure
     * shows an empty history, like any other error.
     */
    private fun fetchSearchHistory() {
        Single.fromPublisher(dramaRepo.getAllDramas().toFlowable())
            .subscribe(
                { handleHistoryData(it); handleSearchComponentVisible(isSearchStarted) },
                {
                    handleHistoryData(emptyList())
                    handleSearchComponentVisible(isSearchStarted)
                    Logger.error(TAG, "Fetch search dramas occur exception.", it)
                }
            )
            .addTo(disposables)
    }

    /**
     * On failure all three ranking lists are emptied and the failure is signalled.
     */
    private fun fetchTopSearch() {
        Single.fromPublisher(dramaRepo.getSearchEnvelope().toFlowable())
            .subscribe(
                { envelope ->
                    handleTopSearch(envelope.topSearch)
                    handleSearchRank(envelope.searchRank)
                    handleWeeklyRank(envelope.weeklyRank)
                },
                {
                    handleTopSearch(emptyList())
                    handleSearchRank(emptyList())
                    handleWeeklyRank(emptyList())
                    Logger.error(TAG, "Fetch top search occur exception.", it)

                    // Failure is set and then Idle is set at once, so observers that are already
                    // active see the failure, while later observers get only Idle.
                    handleDataFailState(LoadResult.Failure(errorTransformer.toErrorInfo(it)))
                    handleDataFailState(LoadResult.Idle)
                }
            )
            .addTo(disposables)
    }

    /**
     * Disposing the previous query keeps only the latest keyword's result. This subscription is
     * not in disposables.
     */
    private fun fetchLocalKeywordDramas(keyword: String) {
        keywordQueryDisposable?.dispose()
        keywordQueryDisposable = Single.fromPublisher(dramaRepo.searchDramas(keyword).toFlowable())
            .subscribe(
                { dramas ->
                    handleSearchData(dramas)
                    handleSearchComponentVisible(isSearchStarted)
                    // shownResult and the deferral flag are changed on the main thread, the same
                    // thread where the debounce subscriber reads them.
                    viewModelScope.launch(Dispatchers.Main) {
                        shownResult = ShownResult(keyword = keyword, count = dramas.size)
                        // A request deferred while the index was loading is sent now
                        if (sendSearchRequestAfterRequery) {
                            sendSearchRequestAfterRequery = false
                            trackSearchRequest()
                        }
                    }
                },
                {
                    Logger.error(TAG, "Fetch keyword dramas occur exception.", it)
                    viewModelScope.launch(Dispatchers.Main) {
                        shownResult = null
                    }
                }
            )
    }

    /**
     * A refresh that is still running is not started twice. hadCache is read before the refresh,
     * so completion reruns queries only when there was no cache beforehand.
     */
    private fun prepareSearchIndex() {
        if (searchIndexDisposable?.isDisposed == false) return
        val hadCache = dramaRepo.hasCache()

        searchIndexDisposable = Completable.fromPublisher(dramaRepo.refreshCache().toFlowable<Unit>())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (hadCache.not()) {
                        requeryAfterIndexReady()
                    }
                },
                {
                    Logger.error(TAG, "Prepare search index occur exception.", it)
                    // Without a prior cache, a failure only updates section visibility; the
                    // keyword results stay as they were.
                    if (hadCache.not()) {
                        handleSearchComponentVisible(isSearchStarted)
                    }
                }
            )
    }

    private fun showDramaInfo(drama: SearchDrama) {
        router.showDramaInfo(drama.dramaId, drama.dramaName, DramaOptionalData(sourceName = "SEARCH_RECOMMENDATION_PAGE"))
    }

    /**
     * Each call adds one more subscription to disposables; screenCreate calls it once per call of
     * its own.
     */
    fun registerUserObservable() {
        memberManager
            .userObservable
            .subscribe(
                { handleAdState(if (it.isVip()) Status.Hidden else Status.Ready) },
                {
                    Logger.warn(TAG, " register user observable occur exception. $it")
                }
            )
            .addTo(disposables)
    }

    /**
     * Calls removeDrama on the repository with the clicked id.
     */
    private fun saveSearchedDramaId(dramaId: String) {
        dramaRepo.removeDrama(dramaId)
    }

    /**
     * With waitForSearchIndex, the report is deferred while the index loads. Otherwise the pending
     * flag is cleared even when shownResult is null, so a failed query sends nothing.
     */
    private fun trackSearchRequest(waitForSearchIndex: Boolean = false) {
        if (hasPendingSearchRequest.not()) return
        // While the index is still loading, defer until the keyword is queried again
        if (waitForSearchIndex && isSearchIndexLoading()) {
            sendSearchRequestAfterRequery = true
            return
        }

        hasPendingSearchRequest = false
        shownResult?.let {
            amplitudeTracker.trackSearchResult(it.keyword, it.count)
        }
    }

    /**
     * content is captured, so the event carries the text typed when this timer was set.
     */
    private fun setTrackingTimer(content: String) {
        timerDisposable = timerTrigger
            .debounce(COUNTDOWN_TIME_IN_SECOND, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                MobileEventReceiver.instance.post(SearchQuery(content))
                // Only this call waits for the index; the other callers report at once.
                trackSearchRequest(waitForSearchIndex = true)
            }
    }

    private fun triggerTrackingTimer() {
        timerTrigger.onNext(Unit)
    }

    /**
     * Nulling the field keeps the dispose calls idempotent when no timer is set.
     */
    private fun cancelTrackingTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    /**
     * These helpers launch on the main dispatcher because Rx callbacks may run on other threads.
     * Each value lands only after the current call returns, in launch order.
     */
    private fun handleAdState(value: Status) {
        viewModelScope.launch(Dispatchers.Main) { internalAdState.value = value }
    }

    private fun handleDataFailState(value: LoadResult) {
        viewModelScope.launch(Dispatchers.Main) { internalDataState.value = value }
    }

    private fun handleHistoryData(value: List<DramaDetail>) {
        viewModelScope.launch(Dispatchers.Main) { internalHistoryData.value = value }
    }

    private fun handleSearchClearState(value: Boolean) {
        viewModelScope.launch(Dispatchers.Main) { internalSearchClearState.value = value }
    }

    private fun handleSearchComponentVisible(value: Boolean) {
        viewModelScope.launch(Dispatchers.Main) { internalSearchComponentVisible.value = value }
    }

    private fun handleSearchData(value: List<DramaDetail>) {
        viewModelScope.launch(Dispatchers.Main) { internalSearchData.value = value }
    }

    private fun handleSearchRank(value: List<SearchDrama>) {
        viewModelScope.launch(Dispatchers.Main) { internalSearchRank.value = value }
    }

    private fun handleSearchState(value: Toggle) {
        viewModelScope.launch(Dispatchers.Main) { internalSearchState.value = value }
    }

    private fun handleTopSearch(value: List<SearchDrama>) {
        viewModelScope.launch(Dispatchers.Main) { internalTopSearch.value = value }
    }

    private fun handleWeeklyRank(value: List<SearchDrama>) {
        viewModelScope.launch(Dispatchers.Main) { internalWeeklyRank.value = value }
    }

    /**
     * History is always refreshed; the keyword query reruns only while the input holds non-blank
     * text.
     */
    private fun requeryAfterIndexReady() {
        fetchSearchHistory()
        if (currentKeyword.isEmpty()) return
        fetchLocalKeywordDramas(currentKeyword)
    }

    companion object {
        /**
         * Seconds without new input before the search is reported.
         */
        private const val COUNTDOWN_TIME_IN_SECOND = 3L
    }
}
