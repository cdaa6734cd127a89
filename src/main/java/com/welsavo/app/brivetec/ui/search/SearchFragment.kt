/*
 * Shows the search screen: a text input with an animated cancel button, a result list, and browse
 * sections for history, top searches, weekly ranking and recommendations. All search state is held
 * by SearchViewModel. The fragment forwards user input and clicks to it and renders the LiveData
 * it exposes. SearchViews is created once per fragment, owns the five adapters and does every view
 * lookup through requireView(). Because of that, its methods work only between onViewCreated and
 * onDestroyView. The isSearched observer switches the screen between result mode and browse mode
 * by toggling section visibility.
 */
package com.welsavo.app.brivetec.ui.search

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseFragment
import com.welsavo.app.brivetec.database.entity.DramaEntity
import com.welsavo.app.brivetec.entity.search.SearchDrama
import com.welsavo.app.brivetec.router.PageRouter
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.tracker.event.SearchScreenEvent
import com.welsavo.app.brivetec.ui.lobby.Searchable
import com.welsavo.app.brivetec.ui.search.adapter.DramaAdapter
import com.welsavo.app.brivetec.ui.search.adapter.RecommendAdapter
import com.welsavo.app.brivetec.ui.search.adapter.TopSearchAdapter
import com.welsavo.app.brivetec.ui.search.model.SearchEvent
import com.welsavo.app.brivetec.ui.search.model.SearchListState
import com.welsavo.app.brivetec.ui.search.model.SearchStatus
import com.welsavo.app.brivetec.widget.dialog.WishDialogFactory
import com.welsavo.chocokinesis.data.AppData
import com.welsavo.util.KeyboardUtils
import com.welsavo.util.collection.CollectionUtils
import com.welsavo.widget.recyclerview.decoration.horizontal.DisplayItemDecorationBuilder
import com.welsavo.widget.recyclerview.decoration.vertical.SpacingDecorationBuilder
import textwatcher.TextWatcherAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Hosted fragment that also implements Searchable. The lobby can call scrollToTop, onSelected and
 * onUnselected on it.
 */
class SearchFragment() : LineBaseFragment(), Searchable {

    /**
     * Created with the fragment rather than with the view, so its adapters outlive view
     * recreation. onDestroyView detaches them and setupViews attaches them to the new view.
     */
    private val views = SearchViews()

    /**
     * Koin view model, created lazily on first access with the value of viewModelParameter() as
     * its construction parameter. The first access is in onCreate.
     */
    private val viewModel: SearchViewModel by viewModel {
        parametersOf(viewModelParameter())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance rather than on each view creation. Observers registered
        // on a recreated view still receive the latest value of each LiveData.
        viewModel.loadInitialData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_search,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // bindInputListeners runs setupViews first. Each RecyclerView therefore has its layout
        // manager, decoration and adapter before observeViewModel starts delivering list data.
        bindInputListeners()
        observeViewModel()
    }

    override fun onSelected() {
    }

    override fun onUnselected() {
    }

    override fun scrollToTop() {
        // Scrolls the outer NestedScrollView to the top with a smooth animation.
        views.scrollToTop()
    }

    override fun onDestroyView() {
        // Detach the fragment-scoped adapters so they stop observing this view's lists.
        // setupViews() attaches them again to the next inflated view.
        listOf(
            R.id.search_result,
            R.id.search_history,
            R.id.search_recommend,
            R.id.search_weekly_rank,
            R.id.search_top_search
        ).forEach { sectionId ->
            requireView().findViewById<View>(sectionId)
                .findViewById<RecyclerView>(R.id.category_list).adapter = null
        }
        // The adapters are detached before super.onDestroyView(), while requireView() still
        // returns the view that is being torn down.
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs once per fragment, matching the single SearchViews instance that belongs to it.
        views.onClear()
    }

    fun trackScreenView() {
        // Skipped when no activity is attached. The SearchScreenEvent below is posted to the
        // tracker bus in either case.
        activity?.also { FirebaseAnalytics.getInstance(it).setCurrentScreen(it, "Search Page", null) }
        MobileEventReceiver.bus().post(SearchScreenEvent())
    }

    /**
     * Connects each input and click callback of SearchViews to a view model method. The fragment
     * keeps no search state of its own; the results come back through the observers in
     * observeViewModel.
     */
    private fun bindInputListeners() {
        views.also {
            it.setupViews()
            it.setOnTextChangedListener { content -> viewModel.onTextChanged(content) }
            it.setOnInputTouchListener { _, motionEvent ->
                when (motionEvent.action) {
                    // The touch listener runs before the EditText handles the event. On the first
                    // tap of an unfocused input, onInputTouch therefore receives false, the focus
                    // state from before this tap.
                    MotionEvent.ACTION_DOWN -> viewModel.onInputTouch(it.hasInputFocus())
                }
                // Returning false leaves the touch unconsumed, so the EditText still positions the
                // cursor and takes focus.
                return@setOnInputTouchListener false
            }
            it.setOnCancelClickListener { viewModel.onCancelClick() }
            // The dialog callback receives the typed wish words. It records them as an AppData
            // event with a fixed event name and category, then shows a confirmation toast.
            it.setOnWishClickListener { _ ->
                WishDialogFactory.create(activity!!) { _, wishWords ->
                    AppData()
                        .configure { appData ->
                            appData.setContent(wishWords)
                                .setEventName("Wishing Well_wish")
                                .setCategory("user_behavior")
                            appData
                        }
                        .track(1, 5)
                    Toast.makeText(context, R.string.search_wish_success, Toast.LENGTH_LONG).show()
                }.show()

                // Called right after show(), so the view model is told the dialog appeared, not
                // that a wish was submitted.
                viewModel.onWishDialogShown()
            }
            it.setOnHistoryClearClickListener { viewModel.onHistoryClearClick() }
            it.setOnResultItemClickListener { pos, dramaEntity -> viewModel.onResultItemClick(pos, dramaEntity) }
            // History and top-search clicks drop the item position. Only the result, recommend and
            // weekly rank handlers pass it on.
            it.setOnHistoryItemClickListener { _, dramaEntity -> viewModel.onHistoryItemClick(dramaEntity) }
            it.setOnTopSearchItemClickListener { _, searchDrama -> viewModel.onTopSearchItemClick(searchDrama) }
            // The recommend and weekly rank handlers reverse the argument order, passing (item,
            // position), to match the view model signatures.
            it.setOnRecommendItemClickListener { pos, searchDrama ->
                viewModel.onRecommendItemClick(
                    searchDrama,
                    pos
                )
            }
            it.setOnWeeklyRankItemClickListener { pos, searchDrama ->
                viewModel.onWeeklyRankItemClick(
                    searchDrama,
                    pos
                )
            }
        }
    }

    private fun observeViewModel() {
        // Only CollapsedState and ExpandedState change the layout. Any other status value is
        // ignored.
        viewModel.status.observe(viewLifecycleOwner, object : Observer<SearchStatus> {
            override fun onChanged(searchState: SearchStatus) {
                if (searchState == SearchStatus.CollapsedState) {
                    views.collapseSearch()
                } else if (searchState == SearchStatus.ExpandedState) {
                    views.expandSearch()
                }
            }
        })

        viewModel.clearState.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(searchClearState: Boolean) {
                // true shows the clear button in the input; false removes it from layout.
                views.setClearButtonVisible(searchClearState)
            }
        })

        viewModel.events.observe(viewLifecycleOwner, object : Observer<SearchEvent> {
            override fun onChanged(event: SearchEvent) {
                // OpenDrama and OpenPage are routed the same way, each through a new PageRouter
                // built on the current context and the navigator. Other events are ignored.
                if (event is SearchEvent.OpenDrama) {
                    PageRouter(requireContext(), navigator).route(event.target)
                } else if (event is SearchEvent.OpenPage) {
                    PageRouter(requireContext(), navigator).route(event.target)
                }
            }
        })

        viewModel.isSearched.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(isSearched: Boolean) {
                // Result mode. The not-found group and the result section are opposite to each
                // other, based on resultList at the moment isSearched fires. For example, with an
                // empty resultList the not-found group shows, results hide, recommendations show,
                // and top search, weekly rank and history hide. The view model must therefore
                // publish resultList before setting isSearched.
                if (isSearched) {
                    requireView().findViewById<Group>(R.id.search_not_found_group)
                        .visibility = if (CollectionUtils.isNotEmpty(viewModel.resultList.value)) View.GONE else View.VISIBLE
                    requireView().findViewById<View>(R.id.search_result).visibility =
                        if (CollectionUtils.isNotEmpty(viewModel.resultList.value)) View.VISIBLE else View.GONE
                    requireView().findViewById<View>(R.id.search_recommend).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.search_top_search).visibility = View.GONE
                    requireView().findViewById<View>(R.id.search_weekly_rank).visibility = View.GONE
                    requireView().findViewById<View>(R.id.search_history).visibility = View.GONE
                } else {
                    requireView().findViewById<Group>(R.id.search_not_found_group).visibility = View.GONE
                    requireView().findViewById<View>(R.id.search_result).visibility = View.GONE
                    requireView().findViewById<View>(R.id.search_recommend).visibility = View.GONE
                    requireView().findViewById<View>(R.id.search_top_search).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.search_weekly_rank).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.search_history).also {
                        it.visibility = View.VISIBLE
                        // The history tip shows only while the history list is empty. Like the
                        // result check, it reads historyList.value at the moment isSearched
                        // changes.
                        it.findViewById<AppCompatTextView>(R.id.category_list_tip).visibility =
                            if (CollectionUtils.isNotEmpty(viewModel.historyList.value)) View.GONE else View.VISIBLE
                    }
                }
            }
        })

        viewModel.resultList.observe(viewLifecycleOwner, object : Observer<List<DramaEntity>> {
            override fun onChanged(dramaList: List<DramaEntity>) {
                // Each list observer hands its list straight to the matching adapter. Visibility
                // is handled only by the isSearched observer.
                views.setResultData(dramaList)
            }
        })

        viewModel.historyList.observe(viewLifecycleOwner, object : Observer<List<DramaEntity>> {
            override fun onChanged(dramaList: List<DramaEntity>) {
                views.setHistoryData(dramaList)
            }
        })

        viewModel.topSearchList.observe(viewLifecycleOwner, object : Observer<List<SearchDrama>> {
            override fun onChanged(topSearchList: List<SearchDrama>) {
                views.setTopSearchData(topSearchList)
            }
        })

        viewModel.recommendList.observe(viewLifecycleOwner, object : Observer<List<SearchDrama>> {
            override fun onChanged(recommendList: List<SearchDrama>) {
                views.setRecommendData(recommendList)
            }
        })

        viewModel.weeklyRankList.observe(viewLifecycleOwner, object : Observer<List<SearchDrama>> {
            override fun onChanged(weeklyRankList: List<SearchDrama>) {
                views.setWeeklyRankData(weeklyRankList)
            }
        })

        viewModel.listState.observe(viewLifecycleOwner, object : Observer<SearchListState> {
            override fun onChanged(searchListStatus: SearchListState) {
                // Forwards Attached and Detached to SearchViews. Any other list state is ignored.
                if (searchListStatus == SearchListState.Attached) {
                    views.onAttach()
                } else if (searchListStatus == SearchListState.Detached) {
                    views.onDetach()
                }
            }
        })
    }

    /**
     * Groups all view access for the screen. Every section is an included layout that reuses the
     * ids category_title, category_list, category_list_tip and category_action, so each lookup
     * first finds the section by its own id and then searches inside it.
     */
    inner class SearchViews {
        private val resultAdapter = DramaAdapter()
        private val historyAdapter = DramaAdapter()
        private val topSearchAdapter = TopSearchAdapter()
        /**
         * Weekly rank and recommend use the same adapter class and differ only in the constructor
         * flag.
         */
        private val weeklyRankAdapter = RecommendAdapter(true)
        private val recommendAdapter = RecommendAdapter(false)

        fun setupViews() {
            // Setup recycler view item dimensions
            val firstItemTopMargin = resources.getDimension(R.dimen.search_first_item_top_margin)
            val resultItemGap = resources.getDimension(R.dimen.search_result_item_gap)
            val screenSpace = resources.getDimension(R.dimen.screen_start_and_end_space)

            // Setup result list
            requireView().findViewById<View>(R.id.search_result).also {
                it.findViewById<AppCompatTextView>(R.id.category_title).text = getString(R.string.search_result)
                it.findViewById<RecyclerView>(R.id.category_list).apply {
                    layoutManager = LinearLayoutManager(context)
                    // The decoration is added on every setupViews call. Each call works on a
                    // freshly inflated RecyclerView, so decorations do not pile up.
                    addItemDecoration(
                        SpacingDecorationBuilder()
                            .setItemGap(resultItemGap)
                            .setStartSpace(screenSpace)
                            .setEndSpace(screenSpace)
                            .setTopSpace(firstItemTopMargin)
                            .build()
                    )
                    adapter = resultAdapter
                    // Nested scrolling is disabled so the list scrolls together with the outer
                    // NestedScrollView instead of on its own. The same setting is used on every
                    // section list.
                    isNestedScrollingEnabled = false
                }
            }

            // Setup history list
            requireView().findViewById<View>(R.id.search_history).also {
                it.findViewById<AppCompatTextView>(R.id.category_title).text = getString(R.string.search_history)
                // The history section reuses the generic category_action view as its clean button,
                // which is shown only in this section.
                it.findViewById<AppCompatTextView>(R.id.category_action).also { button ->
                    button.text = getString(R.string.search_clean)
                    button.visibility = View.VISIBLE
                    button.setTextColor(androidx.core.content.ContextCompat.getColor(button.context, R.color.text_background_content_medium_emphasis))
                }
                it.findViewById<RecyclerView>(R.id.category_list).apply {
                    layoutManager = LinearLayoutManager(context)
                    addItemDecoration(
                        SpacingDecorationBuilder()
                            .setItemGap(resultItemGap)
                            .setStartSpace(screenSpace)
                            .setEndSpace(screenSpace)
                            .setTopSpace(firstItemTopMargin)
                            .build()
                    )
                    adapter = historyAdapter
                    isNestedScrollingEnabled = false
                }
                it.findViewById<AppCompatTextView>(R.id.category_list_tip).also { tip ->
                    tip.text = getString(R.string.search_not_search)
                    // The tip starts visible. The isSearched observer later sets it from the
                    // history contents.
                    tip.visibility = View.VISIBLE
                }
            }

            // Setup recommend list
            requireView().findViewById<View>(R.id.search_recommend).also {
                it.findViewById<AppCompatTextView>(R.id.category_title).text = getString(R.string.search_recommend)
                it.findViewById<RecyclerView>(R.id.category_list).apply {
                    // Recommend and weekly rank are horizontal single rows. They use the display
                    // decoration instead of the vertical spacing decoration.
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    addItemDecoration(
                        DisplayItemDecorationBuilder()
                            .setHorizontalGap(resources.getDimension(R.dimen.all_horizontal_gap))
                            .setVerticalGap(resources.getDimension(R.dimen.all_general_row_vertical_gap))
                            .setTopSpace(resources.getDimension(R.dimen.all_general_row_top_bottom_space))
                            .setBottomSpace(resources.getDimension(R.dimen.all_general_row_top_bottom_space))
                            .build()
                    )
                    adapter = recommendAdapter
                    isNestedScrollingEnabled = false
                }
            }

            // Setup rank list
            requireView().findViewById<View>(R.id.search_weekly_rank).also {
                it.findViewById<AppCompatTextView>(R.id.category_title).text = getString(R.string.search_weekly_rank)
                it.findViewById<RecyclerView>(R.id.category_list).apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    addItemDecoration(
                        DisplayItemDecorationBuilder()
                            .setHorizontalGap(resources.getDimension(R.dimen.all_horizontal_gap))
                            .setVerticalGap(resources.getDimension(R.dimen.all_general_row_vertical_gap))
                            .setTopSpace(resources.getDimension(R.dimen.all_general_row_top_bottom_space))
                            .setBottomSpace(resources.getDimension(R.dimen.all_general_row_top_bottom_space))
                            .build()
                    )
                    adapter = weeklyRankAdapter
                    isNestedScrollingEnabled = false
                }
            }

            // Setup top search list
            requireView().findViewById<View>(R.id.search_top_search).also {
                it.findViewById<AppCompatTextView>(R.id.category_title).also { textView ->
                    textView.text = getString(R.string.search_top_search)
                    // The top search list has no item decoration. Its top gap comes from bottom
                    // padding on the title, and its side gaps from the list padding below.
                    textView.setPadding(0, 0, 0, firstItemTopMargin.toInt())
                }
                it.findViewById<RecyclerView>(R.id.category_list).apply {
                    setPadding(screenSpace.toInt(), 0, screenSpace.toInt(), 0)

                    layoutManager = FlexboxLayoutManager(context).apply {
                        setFlexDirection(0)
                        setJustifyContent(0)
                    }
                    adapter = topSearchAdapter
                    isNestedScrollingEnabled = false
                }
            }

            // Setup scroll view listener
            requireView().findViewById<NestedScrollView>(R.id.search_scroll)
                .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                    if (requireView().findViewById<AppCompatEditText>(R.id.search_input).hasFocus()) {
                        requireView().findViewById<AppCompatEditText>(R.id.search_input).clearFocus()
                    }
                })

            requireView().findViewById<FrameLayout>(R.id.search_input_clear).setOnClickListener {
                // Clearing the Editable fires afterTextChanged. The view model therefore receives
                // onTextChanged with an empty string, just as if the user had deleted the text.
                requireView().findViewById<AppCompatEditText>(R.id.search_input).text?.clear()
            }
        }

        fun scrollToTop() {
            requireView().findViewById<NestedScrollView>(R.id.search_scroll).smoothScrollTo(0, 0)
        }

        /**
         * Clearing the text also sends an empty onTextChanged to the view model. The focus is
         * dropped and the keyboard hidden before the cancel button is moved.
         */
        fun collapseSearch() {
            requireView().findViewById<AppCompatEditText>(R.id.search_input).text?.clear()
            requireView().findViewById<AppCompatEditText>(R.id.search_input).clearFocus()
            KeyboardUtils.hideKeyboard(requireView().findViewById<AppCompatEditText>(R.id.search_input))

            val constraintSet = ConstraintSet()
            constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.search_internal_parent))
            // The cancel button's END constraint is removed and its START is pinned to the
            // parent's END, which pushes it just past the right edge of the search bar.
            constraintSet.clear(requireView().findViewById<AppCompatTextView>(R.id.search_cancel).id, ConstraintSet.END)
            constraintSet.connect(requireView().findViewById<AppCompatTextView>(R.id.search_cancel).id,
                ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END)

            // The delayed transition must start before applyTo so the constraint change is
            // animated rather than applied at once.
            androidx.transition.TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.search_internal_parent))
            constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.search_internal_parent))
        }

        /**
         * Does the opposite of collapseSearch. It removes the START constraint and pins the
         * button's END to the parent's END, inset by the screen side space, so the button slides
         * back into view.
         */
        fun expandSearch() {
            val constraintSet = ConstraintSet()
            val screenStartAndEndSpace = resources.getDimension(R.dimen.screen_start_and_end_space).toInt()
            constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.search_internal_parent))
            constraintSet.clear(requireView().findViewById<AppCompatTextView>(R.id.search_cancel).id, ConstraintSet.START)
            constraintSet.connect(requireView().findViewById<AppCompatTextView>(R.id.search_cancel).id,
                ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, screenStartAndEndSpace)

            androidx.transition.TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.search_internal_parent))
            constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.search_internal_parent))
        }

        fun setOnInputTouchListener(listener: (View, MotionEvent) -> Boolean) {
            // The lambda is wrapped in InputTouchListener, which is set as the input's only touch
            // listener.
            requireView().findViewById<AppCompatEditText>(R.id.search_input).setOnTouchListener(InputTouchListener(listener))
        }

        fun setOnTextChangedListener(listener: (String) -> Unit) {
            // addTextChangedListener adds a watcher rather than replacing one. It is called once
            // per view, so the full text is reported once after each edit.
            requireView().findViewById<AppCompatEditText>(R.id.search_input).addTextChangedListener(
                object : TextWatcherAdapter() {
                    override fun afterTextChanged(s: Editable) {
                        super.afterTextChanged(s)
                        listener.invoke(s.toString())
                    }
                }
            )
        }

        fun hasInputFocus(): Boolean {
            return requireView().findViewById<AppCompatEditText>(R.id.search_input).isFocused
        }

        fun setClearButtonVisible(visible: Boolean) {
            requireView().findViewById<FrameLayout>(R.id.search_input_clear).visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setOnCancelClickListener(listener: (View) -> Unit) {
            requireView().findViewById<AppCompatTextView>(R.id.search_cancel).setOnClickListener(ActionClickListener(listener))
        }

        fun setResultData(data: List<DramaEntity>) {
            resultAdapter.setData(data)
        }

        fun setOnResultItemClickListener(listener: (Int, DramaEntity) -> Unit) {
            // The adapter's four-argument callback is narrowed to the position and the item. The
            // same pattern is used for every list below.
            resultAdapter.setOnItemClickListener { pos, _, item, _ -> listener.invoke(pos, item) }
        }

        fun setHistoryData(data: List<DramaEntity>) {
            historyAdapter.setData(data)
        }

        fun setOnHistoryClearClickListener(listener: (View) -> Unit) {
            requireView().findViewById<View>(R.id.search_history).also {
                // The clear action lives in the history section's category_action, which
                // setupViews turned into the visible clean button.
                it.findViewById<AppCompatTextView>(R.id.category_action).setOnClickListener(ActionClickListener(listener))
            }
        }

        fun setOnHistoryItemClickListener(listener: (Int, DramaEntity) -> Unit) {
            historyAdapter.setOnItemClickListener { pos, _, item, _ -> listener.invoke(pos, item) }
        }

        fun setRecommendData(data: List<SearchDrama>) {
            recommendAdapter.setData(data)
        }

        fun setOnRecommendItemClickListener(listener: (Int, SearchDrama) -> Unit) {
            recommendAdapter.setOnItemClickListener { pos, _, item, _ -> listener.invoke(pos, item) }
        }

        fun setTopSearchData(data: List<SearchDrama>) {
            topSearchAdapter.setData(data)
        }

        fun setOnWishClickListener(listener: (View) -> Unit) {
            // The wish button belongs to the not-found group, so it is reachable only in result
            // mode when resultList is empty.
            requireView().findViewById<MaterialButton>(R.id.search_not_found_wish).setOnClickListener(ActionClickListener(listener))
        }

        fun setOnTopSearchItemClickListener(listener: (Int, SearchDrama) -> Unit) {
            topSearchAdapter.setOnItemClickListener { pos, _, item, _ -> listener.invoke(pos, item) }
        }

        fun setWeeklyRankData(data: List<SearchDrama>) {
            weeklyRankAdapter.setData(data)
        }

        fun setOnWeeklyRankItemClickListener(listener: (Int, SearchDrama) -> Unit) {
            weeklyRankAdapter.setOnItemClickListener { pos, _, item, _ -> listener.invoke(pos, item) }
        }

        fun onAttach() {

        }

        fun onDetach() {

        }

        fun onClear() {
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments bundle. All of its data comes from the view
         * model.
         */
        fun newInstance() = SearchFragment()
    }
}
