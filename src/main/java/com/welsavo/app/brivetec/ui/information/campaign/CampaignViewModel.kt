/*
 * Holds the state of a campaign list screen: it fetches campaigns from CampaignRepository, keeps
 * the last fetched list, and publishes a filtered view of it along with a load state and a
 * filter-selection event through LiveData. screenCreate, refresh and retryClick all run the same
 * fetch, and both a finished fetch and filterClick pass through filterCampaign, which filters the
 * stored list by the currently selected filter's condition. Every LiveData write goes through a
 * handle* helper that posts the value on the main dispatcher, so repository callbacks may arrive
 * on any thread.
 */
package com.welsavo.app.brivetec.ui.information.campaign

import app.analytics.event.ScreenViewEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.campaign3.CampaignRepository
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.campaign.Campaign
import com.welsavo.app.brivetec.ui.webview.entity.WebOptionalParameters
import app.router.DispatcherProvider
import app.error.ErrorInfoMapper
import app.event.EventTracker
import app.ext.addTo
import app.filter2.Filter
import app.filter2.LoadState
import app.filter2.SelectionState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.logging.Logger
import app.navigation.Navigator
import app.platform.ResourceProvider

class CampaignViewModel(private val campaignRepo: CampaignRepository,
                        private val router: Navigator,
                        private val resourceProvider: ResourceProvider,
                        private val eventPoster: EventTracker,
                        private val errorTransformer: ErrorInfoMapper,
                        coroutinesDispatcherProvider: DispatcherProvider
                        ) : BaseViewModel(coroutinesDispatcherProvider) {
    /**
     * Used only as the Logger tag when a fetch fails.
     */
    private val TAG = CampaignViewModel::class.java.simpleName

    /**
     * Stays null until the first successful fetch, so null and empty both mean "nothing shown
     * yet", which decides between the Reloading/Refreshing and Failed/Error states.
     */
    private var originCampaigns: List<Campaign>? = null
    /**
     * The list order is what filterClick's position and the SelectionState indices refer to; the
     * first filter starts selected, so one filter is selected from the start.
     */
    private val internalFiltersLiveData = MutableLiveData<List<Filter>>().apply {
        value = mutableListOf<Filter>().also {
            it += Filter(resourceProvider.getString(R.string.festival_filter_all)
                    , Filter.Condition.ContainsCondition).apply { isSelected = true }
            it += Filter(resourceProvider.getString(R.string.festival_filter_ongoing)
                    , Filter.Condition.StartsWithCondition)
            it += Filter(resourceProvider.getString(R.string.festival_filter_finished)
                    , Filter.Condition.EndsWithCondition)
            it += Filter(resourceProvider.getString(R.string.festival_filter_vip_exclusive)
                    , Filter.Condition.EqualsCondition)
        }
    }

    private val internalFilteredCampaignsLiveData = MutableLiveData<List<Campaign>>()

    private val internalSceneStateLiveData: MutableLiveData<LoadState> = MutableLiveData<LoadState>().apply {
        value = LoadState.Reloading
    }
    /**
     * Starts as Cleared; after that it carries the previous and new indices of the selected
     * filter.
     */
    private val internalSceneEventLiveData = MutableLiveData<SelectionState>().apply {
        value = SelectionState.Cleared
    }

    /**
     * LiveData of filters
     */
    val filtersLiveData: LiveData<List<Filter>>
        get() = internalFiltersLiveData

    /**
     * LiveData of [Campaign]s after filtered.
     */
    val filteredCampaignLiveData: LiveData<List<Campaign>>
        get() = internalFilteredCampaignsLiveData

    /**
     * LiveData of Scene event
     */
    val sceneEventLiveData: LiveData<SelectionState>
        get() = internalSceneEventLiveData

    val sceneStateLiveData: LiveData<LoadState>
        get() = internalSceneStateLiveData

    init {
        // The identifier is set once per ViewModel, before any screen-view event is tracked.
        eventPoster.applyDefaultIdentifier("CAMPAIGN_LIST")
    }

    /**
     * Retry fetch [Campaign].
     */
    fun retryClick() {
        fetchCampaigns()
    }

    /**
     * Refresh scene state and UI list
     */
    fun refresh() {
        fetchCampaigns()
    }

    /**
     * Initialize data.
     */
    fun screenCreate() {
        fetchCampaigns()
    }

    /**
     * Select the clicked filter and filter campaigns by its condition.
     */
    fun filterClick(position: Int, filter: Filter) {
        // Clicking the filter that is already selected changes nothing and emits no event.
        if (filter.isSelected) return

        val filters = internalFiltersLiveData.value!!

        // Prev selected
        val prevFilterIndex = filters.indexOfFirst { it.isSelected }
        // Clearing the old flag before setting the new one keeps a single selected filter, which
        // the find in fetchCampaigns relies on.
        filters[prevFilterIndex].isSelected = false

        // New selected
        filters[position].isSelected = true

        // Scene Event
        handleSceneEventChange(SelectionState.Changed(prevFilterIndex, position))

        // Filter campaigns
        filterCampaign(filters[position].condition)
    }

    fun campaignClick(campaign: Campaign) {
        // Every campaign opens inside the app with the same fixed web parameter, whatever the
        // active filter.
        router.openWeb(campaign.url, openInApp = true, optionalParameters = WebOptionalParameters("FEED_CAMPAIGN"))
    }

    override fun onScreenVisible() {
        eventPoster.track(ScreenViewEvent())
    }

    /**
     * Fetch [List] of [Campaign].
     */
    private fun fetchCampaigns() {
        // With no data on screen (null or empty) a full Reloading state is shown; otherwise
        // Refreshing keeps the current list visible while the fetch runs.
        when {
            originCampaigns == null -> {
                handleSceneStateChange(LoadState.Reloading)
            }
            originCampaigns!!.isEmpty() -> {
                handleSceneStateChange(LoadState.Reloading)
            }
            else -> {
                handleSceneStateChange(LoadState.Refreshing)
            }
        }

        // The subscription is added to disposables so that it is tracked by BaseViewModel.
        campaignRepo.fetchCampaigns()
                .subscribe({
                    // The stored list is replaced on each success, so the filters always work on
                    // the newest response.
                    originCampaigns = it.campaigns
                    handleSceneStateChange(
                            if (originCampaigns.isNullOrEmpty()) {
                                LoadState.Idle
                            } else {
                                LoadState.Loading
                            }
                    )

                    // filter campaigns
                    filterCampaign(internalFiltersLiveData.value!!.find { it.isSelected }!!.condition)
                }, {
                    Logger.error(TAG, "Fetch campaign occur exception.", it)
                    val errorInfo = errorTransformer.toErrorInfo(it)
                    // Failed is used when nothing has been shown yet; Error is used when earlier
                    // campaigns exist, leaving that list in place.
                    when {
                        originCampaigns == null -> {
                            handleSceneStateChange(LoadState.Failed(errorInfo))
                        }
                        originCampaigns!!.isEmpty() -> {
                            handleSceneStateChange(LoadState.Failed(errorInfo))
                        }
                        else -> {
                            handleSceneStateChange(LoadState.Error(errorInfo))
                        }
                    }
                }).addTo(disposables)
    }

    /**
     * Filter campaign by [Filter.Condition]
     *
     * @param condition [Filter.Condition] to filter the campaign.
     */
    private fun filterCampaign(condition: Filter.Condition) {
        // Does nothing before the first successful fetch, so a filter click at that point only
        // changes the selection.
        originCampaigns?.let { campaigns ->
            when (condition) {
                Filter.Condition.ContainsCondition -> {
                    handleFilteredCampaignsChange(campaigns)
                }
                Filter.Condition.StartsWithCondition -> {
                    val milliseconds = System.currentTimeMillis()
                    val ongoingCampaigns = campaigns.filter {
                        // Timestamps are multiplied by 1000 to compare them with
                        // currentTimeMillis; for example, start 100 and end 200 give the range
                        // 100000..200000 ms, both ends inclusive.
                        val from = it.startTimestamp * 1000L
                        val endTime = it.endTimestamp * 1000L
                        milliseconds in from..endTime
                    }
                    handleFilteredCampaignsChange(ongoingCampaigns)
                }
                Filter.Condition.EndsWithCondition -> {
                    val milliseconds = System.currentTimeMillis()
                    val ongoingCampaigns = campaigns.filter {
                        // A campaign counts as finished from the exact millisecond of its end, so
                        // at that instant it matches both this filter and the ongoing one.
                        milliseconds >= (it.endTimestamp * 1000L)
                    }
                    handleFilteredCampaignsChange(ongoingCampaigns)
                }
                Filter.Condition.EqualsCondition -> {
                    // Selects campaigns by the isVipOnly flag alone, with no time check.
                    val ongoingCampaigns = campaigns.filter { it.isVipOnly }
                    handleFilteredCampaignsChange(ongoingCampaigns)
                }
            }
        }
    }

    private fun handleFilteredCampaignsChange(c: List<Campaign>) {
        // Launching on the main dispatcher lets repository callbacks on other threads still set
        // the LiveData value directly.
        GlobalScope.launch(coroutinesDispatcherProvider.main()) { internalFilteredCampaignsLiveData.value = c }
    }

    private fun handleSceneEventChange(event: SelectionState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main()) { internalSceneEventLiveData.value = event }
    }

    private fun handleSceneStateChange(state: LoadState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main()) { internalSceneStateLiveData.value = state }
    }
}
