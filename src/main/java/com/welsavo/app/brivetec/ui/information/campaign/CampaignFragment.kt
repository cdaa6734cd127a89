package com.welsavo.app.brivetec.ui.information.campaign

import ui.adapters.CampaignAdapter
import ui.adapters.SelectableItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseFragment
import com.welsavo.app.brivetec.entity.campaign.Campaign
import app.ui.binding.RefreshableListBinding
import app.ui.decoration.GridSpacingDecoration
import app.ui.decoration.HorizontalListSpacingDecoration
import app.error.ErrorHandlerChain
import app.filter2.Filter
import app.filter2.LoadState
import app.filter2.SelectionState
import base.BaseListAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pager.CampaignView

class CampaignFragment : LineBaseFragment(), CampaignView {

    companion object {
        fun newInstance() = CampaignFragment()
    }

    private var binding: RefreshableListBinding? = null
    /**
     * Created once per fragment; its adapters keep their lists across view recreation and are
     * reattached to the new views in setupViews.
     */
    private val listBinder = CampaignListBinder()

    /**
     * Resolved lazily on first access, which is in onCreate, with tracker passed as the injection
     * parameter.
     */
    private val viewModel by viewModel<CampaignViewModel> {
        parametersOf(tracker)
    }

    /**
     * Initializes the list binder and binds the events to the view model.
     */
    private fun bindListeners() = listBinder.run {
        setupViews()
        setRefreshListener { viewModel.refresh() }
        setFilterClickListener { position, _, filter -> viewModel.filterClick(position, filter) }
        setCampaignClickListener { _, _, campaign -> viewModel.campaignClick(campaign) }
        // The clicked view is ignored; any tap on the detail text retries.
        setEmptyClickListener { viewModel.retryClick() }
    }

    /**
     * Observes the LiveData from the view model and updates the UI based on the data.
     */
    private fun observeViewModel() = viewModel.run {
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are registered again on the next onViewCreated.
        filtersLiveData.observe(viewLifecycleOwner) { filters -> listBinder.showFilters(filters) }
        filteredCampaignLiveData.observe(viewLifecycleOwner) { campaigns ->
            listBinder.showCampaigns(campaigns)
            // An empty list shows the empty group, even while the state would hide it.
            listBinder.setEmptyVisible(campaigns.isEmpty())
        }
        // Each state maps to one visibility set: Loading and Refreshing show the list, Idle and
        // Done show the empty group, Failed and Error show the state view. The swipe spinner spins
        // only for Reloading.
        sceneStateLiveData.observe(viewLifecycleOwner) { state ->
            listBinder.run {
                setRefreshing(state is LoadState.Reloading)
                setListVisible(state is LoadState.Loading || state is LoadState.Refreshing)
                // The campaign observer also writes this group, so whichever of the two observers
                // fires last decides its visibility.
                setEmptyVisible(state is LoadState.Idle || state is LoadState.Done)
                setEmptyStateVisible(state is LoadState.Failed || state is LoadState.Error)
            }
            // Only Error goes through the handler chain; Failed shows the state view without it.
            if (state is LoadState.Error) {
                ErrorHandlerChain(contextHolder).handle(state.errorInfo)
            }
        }
        // Both the previous and the new position are refreshed so the old filter loses its
        // highlight and the new one gains it; a Changed event for a single position therefore
        // redraws it twice.
        sceneEventLiveData.observe(viewLifecycleOwner) { selection ->
            if (selection is SelectionState.Changed) {
                listBinder.run {
                    selectItem(selection.lastSelectedPosition)
                    selectItem(selection.currentSelectedPosition)
                }
            }
        }
    }

    /**
     * A custom view binder to handle the list view logic.
     */
    private inner class CampaignListBinder {
        private val selectableAdapter = SelectableItemAdapter()
        private val campaignAdapter = CampaignAdapter()

        /**
         * Sets up the views for the list.
         */
        fun setupViews() {
            // Top list
            binding?.topList?.run {
                val extendMargin = resources.getDimension(R.dimen.list_horizontal_extend_margin)
                val normalMargin = resources.getDimension(R.dimen.list_horizontal_normal_margin)
                val compactMargin = resources.getDimension(R.dimen.list_horizontal_compact_margin)

                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // The first and last items get the wider extend margin; the gaps between items get
                // the compact margin.
                addItemDecoration(HorizontalListSpacingDecoration.Builder().run {
                    setGapSpace(compactMargin)
                    setFirstStartSpace(extendMargin)
                    setLastEndSpace(extendMargin)
                    setTopSpace(normalMargin)
                    setBottomSpace(normalMargin)
                    build()
                })
                adapter = selectableAdapter
            }

            // Bottom list
            binding?.bottomList?.run {
                val extendGap = resources.getDimension(R.dimen.vertical_gap_extend_space)
                val compactGap = resources.getDimension(R.dimen.vertical_gap_compact_space)

                // The column count comes from resources, so it can differ per configuration.
                layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.campaign_span_count))
                addItemDecoration(GridSpacingDecoration.Builder().run {
                    setTopBottomGapSpace(compactGap)
                    setLastBottomSpace(extendGap)
                    build()
                })
                adapter = campaignAdapter
            }

            // State view
            binding?.includedState?.run {
                titleText?.isVisible = false
                valueText?.isVisible = false
            }
        }

        /**
         * Notifies the filter adapter that the item at the given position changed.
         *
         * @param position The position of the item.
         */
        fun selectItem(position: Int) {
            selectableAdapter.notifyItemChanged(position)
        }

        fun setCampaignClickListener(clickListener: (Int, View, Campaign) -> Unit) {
            campaignAdapter.setOnItemClickListener(CampaignItemClickListener(clickListener))
        }

        /**
         * Sets the visibility of the list.
         *
         * @param isVisible True to show the list, or false to hide it.
         */
        fun setListVisible(isVisible: Boolean) {
            binding?.bottomList?.isVisible = isVisible
        }

        fun showCampaigns(campaigns: List<Campaign>) {
            campaignAdapter.submitList(campaigns)
        }

        /**
         * Sets the visibility of the empty view.
         *
         * @param isVisible True to show the empty view, or false to hide it.
         */
        fun setEmptyVisible(isVisible: Boolean) {
            binding?.emptyGroup?.isVisible = isVisible
        }

        /**
         * Sets the visibility of the empty state view.
         *
         * @param isVisible True to show the empty state view, or false to hide it.
         */
        fun setEmptyStateVisible(isVisible: Boolean) {
            binding?.includedState?.root?.isVisible = isVisible
        }

        /**
         * Sets the listener for the empty state view.
         *
         * @param listener The click listener.
         */
        fun setEmptyClickListener(listener: (View) -> Unit) {
            binding?.includedState?.detailText?.setOnClickListener { listener(it) }
        }

        /**
         * Sets the listener for a filter item click.
         *
         * @param clickListener The click listener.
         */
        fun setFilterClickListener(clickListener: (Int, View, Filter) -> Unit) {
            selectableAdapter.setOnItemClickListener(FilterItemClickListener(clickListener))
        }

        /**
         * Show the filter items.
         */
        fun showFilters(filters: List<Filter>) {
            selectableAdapter.submitList(filters)
        }

        /**
         * Sets the listener for a refresh action.
         *
         * @param listener The refresh listener.
         */
        fun setRefreshListener(listener: () -> Unit) {
            binding?.swipeRefresh?.setOnRefreshListener { listener() }
        }

        /**
         * Sets the refreshing state of the swipe refresh layout.
         *
         * @param isRefreshing True to set the refreshing state, or false to reset it.
         */
        fun setRefreshing(isRefreshing: Boolean) {
            binding?.swipeRefresh?.isRefreshing = isRefreshing
        }

        /**
         * Scrolls the list to the top.
         */
        fun scrollToTop() {
            binding?.bottomList?.scrollToPosition(0)
        }

        /**
         * A click listener for the list items.
         *
         * @property clickListener The click listener function.
         */
        private inner class FilterItemClickListener(
            private val clickListener: (Int, View, Filter) -> Unit
        ) : BaseListAdapter.ItemClickListener<Filter> {
            /**
             * The transition name is dropped; callers get only position, view and filter.
             */
            override fun onItemClick(position: Int, v: View, data: Filter, transitionName: String?) =
                clickListener(position, v, data)
        }

        private inner class CampaignItemClickListener(
            private val clickListener: (Int, View, Campaign) -> Unit
        ) : BaseListAdapter.ItemClickListener<Campaign> {
            override fun onItemClick(position: Int, v: View, data: Campaign, transitionName: String?) =
                clickListener(position, v, data)
        }
    }

    override fun onTabSelected() = super.onTabSelected()
    override fun onTabUnselected() = super.onTabUnselected()
    override fun onTabReselected() = super.onTabReselected()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not on each view recreation, so screenCreate is not
        // repeated when only the view is rebuilt.
        setLifecycle(viewModel)
        viewModel.screenCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every listBinder call uses binding?., so calls made before this inflation or after the
        // view is gone do nothing.
        binding = RefreshableListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Views and listeners are set up before observing, so LiveData that already holds a value
        // finds the adapters attached.
        bindListeners()
        observeViewModel()
    }

    override fun onDestroyView() {
        // The adapters outlive the view, so the lists let go of them before the view is dropped.
        binding?.topList?.adapter = null
        binding?.bottomList?.adapter = null
        super.onDestroyView()
        binding = null
    }

    override fun scrollToTop() {
        listBinder.scrollToTop()
    }

}
