/*
 * Runs the search screen: the inner SearchViews class configures the inflated layout, owns the
 * five list adapters and turns widget clicks, touches and text edits into plain callbacks, while
 * the activity routes those callbacks to SearchViewModel and renders the view model's LiveData.
 * Observed lists go straight into adapters. A Toggle slides the cancel button in or out. A
 * visibility flag swaps the browse sections (history and rankings) for the search sections
 * (options group and results). onCreate sets the content view and wires the views before
 * observing, and only then forwards any keyword carried in the Intent to the view model.
 */
package com.welsavo.app.brivetec.ui.search

import androidx.transition.TransitionManager
import search.adapters.CardAdapter
import search.adapters.SearchRankAdapter
import search.adapters.ThumbnailAdapter
import search.adapters.TitleAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.entity.search.SearchDrama
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import app.compat.ColorCompat
import app.ui.binding.FormScreenBinding
import app.ui.decoration.HorizontalListSpacingDecoration
import app.ui.decoration.VerticalListSpacingDecoration
import app.widget.AppDialogs
import app.error.ErrorHandlerChain
import app.event2.SearchScreenViewEvent
import app.drama.label.DramaNormalViewHolder
import util.KeyboardHelper
import app.drama3.DramaDetail
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import base.BaseListAdapter
import app.state5.LoadResult
import app.state5.Status
import app.state5.Toggle
import app.support.isNotNullOrEmpty
import app.support.popIntentExtra
import app.tracking3.CustomEvent
import textwatcher.TextWatcherAdapter

class SearchActivity : LineBaseActivity() {

    /**
     * Both extras are optional: an absent keyword means nothing is imported, and an absent source
     * is read as an empty string.
     */
    companion object {
        /** 上游跳轉後將要打入搜尋的 keyword.   */
        private const val EXTRA_IMPORTED_SEARCH_KEYWORD =
            "extra_imported_search_keyword"

        /** 紀錄 Intent 來源的名稱.  */
        private const val EXTRA_SOURCE = "extra_source_name"

        /**
         * A null argument leaves its extra out entirely rather than storing a null, so
         * getStringExtra in onCreate returns null for a missing keyword and the source lookup
         * falls back to "".
         */
        fun createIntent(context: Context, searchKeyword: String?, sourceName: String?): Intent =
            Intent(context, SearchActivity::class.java).apply {
                searchKeyword?.let { putExtra(EXTRA_IMPORTED_SEARCH_KEYWORD, it) }
                sourceName?.let { putExtra(EXTRA_SOURCE, it) }
            }
    }

    /**
     * Inflated on first access, which is the setContentView call in onCreate; NONE skips locking,
     * so the binding must only be touched from the main thread.
     */
    private val binding: FormScreenBinding by lazy(LazyThreadSafetyMode.NONE) {
        FormScreenBinding.inflate(layoutInflater)
    }
    /**
     * Resolved through Koin, passing the base activity's dialogController as a construction
     * parameter; the instance is scoped to this activity's ViewModel store.
     */
    private val viewModel: SearchViewModel by viewModel { parametersOf(dialogController) }
    /**
     * Created with the activity but touches no views until setupViews runs from bindListeners.
     */
    private val views = SearchViews()

    /* View Logic */

    inner class SearchViews {

        // Each section gets its own adapter instance; click listeners are attached later through
        // the set...ClickListener methods, and the view model's lists arrive through the
        // set...Items methods.
        private val resultAdapter = CardAdapter()

        private val historyAdapter = ThumbnailAdapter()

        private val topSearchAdapter = TitleAdapter()

        // Two separate SearchRankAdapter instances back the sectionFour and sectionOne rows
        // respectively, so items and click listeners given to one never reach the other.
        private val weeklyRankAdapter = SearchRankAdapter(true)
        private val searchRankAdapter = SearchRankAdapter(false)

        // Must run before any set...Items call, because it gives each RecyclerView its layout
        // manager, decorations and adapter; calling it twice would stack a second ItemDecoration
        // on every list.
        fun setupViews() {
            val resource = resources

            val verticalSpacing = resource.getDimension(R.dimen.vertical_spacing)
            val gapSpacing = resource.getDimension(R.dimen.list_gap_spacing)
            val horizontalSpacing = resource.getDimension(R.dimen.horizontal_spacing)

            binding.run {
                // avatarView acts as the back control: clicking it finishes the activity.
                avatarView.setOnClickListener(::finishOnClick)

                // 搜尋結果
                sectionTwo.run {
                    tvCategory.text = getString(R.string.search_result)

                    // Results grid: padding, span count and item decoration all come from
                    // DramaNormalViewHolder.Factory so the grid matches that holder. Nested
                    // scrolling is turned off on every list here so the outer scrollContainer
                    // scrolls the whole page as one.
                    rvCategory.run {
                        val factory = DramaNormalViewHolder.Factory
                        val spacing = factory.getColumnSpacing(context)

                        setPadding(spacing, 0, spacing, 0)
                        layoutManager = GridLayoutManager(context, factory.pickSpanCount())
                        addItemDecoration(factory.createItemDecoration(context))
                        adapter = resultAdapter
                        isNestedScrollingEnabled = false
                    }
                }

                // 觀看紀錄
                headerSection.run {
                    tvCategory.text = getString(R.string.search_title_history)
                    // tvLogin is reused as the clear-history action; it is made visible and
                    // colored here, and its click listener is attached by
                    // setOnClearHistoryClickListener.
                    tvLogin.run {
                        text = getString(R.string.setting_history)
                        visibility = View.VISIBLE
                        setTextColor(ColorCompat.getColor(context, R.color.color_2_53_ff_00))
                    }
                    rvCategory.run {
                        layoutManager = LinearLayoutManager(context)
                        addItemDecoration(
                            VerticalListSpacingDecoration.Builder()
                                .setGapSpace(gapSpacing)
                                .setStartSpace(horizontalSpacing)
                                .setEndSpace(horizontalSpacing)
                                .setFirstTopSpace(verticalSpacing)
                                .build()
                        )
                        adapter = historyAdapter
                        isNestedScrollingEnabled = false
                    }
                    // The empty-history hint starts visible; onSearchComponentVisibleChanged hides
                    // it once history has items.
                    tvAbout.run {
                        text = getString(R.string.search_watch_history_empty)
                        visibility = View.VISIBLE
                    }
                }

                // 搜尋排行
                sectionOne.run {
                    tvCategory.text = getString(R.string.search_hot)
                    // sectionOne holds the searchRankAdapter row, scrolled horizontally, with
                    // gap_one padding only before the first item and after the last.
                    rvCategory.run {
                        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        addItemDecoration(
                            HorizontalListSpacingDecoration.Builder()
                                .setGapSpace(resources.getDimension(R.dimen.gap_six))
                                .setTopSpace(resources.getDimension(R.dimen.gap_two))
                                .setFirstStartSpace(resources.getDimension(R.dimen.gap_one))
                                .setLastEndSpace(resources.getDimension(R.dimen.gap_one))
                                .build()
                        )
                        adapter = searchRankAdapter
                        isNestedScrollingEnabled = false
                    }
                }

                // 本周排行
                sectionFour.run {
                    tvCategory.text = getString(R.string.search_title_search_rank)
                    // sectionFour repeats sectionOne's layout and spacing but is fed by
                    // weeklyRankAdapter.
                    rvCategory.run {
                        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        addItemDecoration(
                            HorizontalListSpacingDecoration.Builder()
                                .setGapSpace(resources.getDimension(R.dimen.gap_six))
                                .setTopSpace(resources.getDimension(R.dimen.gap_two))
                                .setFirstStartSpace(resources.getDimension(R.dimen.gap_one))
                                .setLastEndSpace(resources.getDimension(R.dimen.gap_one))
                                .build()
                        )
                        adapter = weeklyRankAdapter
                        isNestedScrollingEnabled = false
                    }
                }

                // 熱門搜尋
                sectionThree.run {
                    tvCategory.run {
                        text = getString(R.string.search_title_hot_rank)
                        // The title's bottom padding uses vertical_spacing truncated to whole
                        // pixels by toInt.
                        setPadding(0, 0, 0, verticalSpacing.toInt())
                    }

                    rvCategory.run {
                        setPadding(horizontalSpacing.toInt(), 0, horizontalSpacing.toInt(), 0)

                        // Flexbox lets the top-search items wrap across lines within the padded
                        // width instead of scrolling.
                        layoutManager = FlexboxLayoutManager(context).apply {
                            setFlexDirection(0)
                            setJustifyContent(0)
                        }
                        adapter = topSearchAdapter
                        isNestedScrollingEnabled = false
                    }
                }

                // Scrolling the page drops input focus (see onScrollChanged); the close icon only
                // empties the text.
                scrollContainer.setOnScrollChangeListener(::onScrollChanged)
                closeIcon.setOnClickListener(::clearInputOnClick)
            }
        }

        fun release() {
        }

        fun onStateReset() {
        }

        fun resetIdle() {
        }

        // Called when searchState turns On. Clones the current constraints, detaches nameView's
        // start and pins its end to the parent's end with a gap_three margin, which brings the
        // cancel button into view at the right edge. beginDelayedTransition has to come before
        // applyTo so the change animates instead of jumping.
        fun showCategoryLayout() {
            binding.run {
                val newState = ConstraintSet().apply {
                    val srcMarginEnd = resources.getDimension(R.dimen.gap_three).toInt()
                    clone(bodyLayout)
                    clear(nameView.id, ConstraintSet.START)
                    connect(nameView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, srcMarginEnd)
                }

                TransitionManager.beginDelayedTransition(bodyLayout)
                newState.applyTo(bodyLayout)
            }
        }

        // Called when searchState turns Off. It empties the text, drops focus and hides the
        // keyboard before moving nameView back out. Clearing the text also fires the
        // afterTextChanged watcher, so the view model receives an empty string.
        fun clearSearchInput() {
            binding.run {
                inputField.run {
                    text?.clear()

                    clearFocus()
                    KeyboardHelper.hideKeyboard(this@SearchActivity)
                }

                // 將取消按鈕移出畫面右側
                val newState = ConstraintSet().apply {
                    // Pinning nameView's start to the parent's end with no margin puts its whole
                    // width past the right edge; clearing END first leaves START as its only
                    // horizontal anchor.
                    clone(bodyLayout)
                    clear(nameView.id, ConstraintSet.END)
                    connect(nameView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END)
                }

                TransitionManager.beginDelayedTransition(bodyLayout)
                newState.applyTo(bodyLayout)
            }
        }

        // Read by the activity on ACTION_DOWN and just before an imported keyword is written, so
        // the view model gets focus as it stands before that event is handled.
        fun isInputFocused(): Boolean =
            binding.inputField.isFocused

        // false maps to GONE, so the icon stops taking layout space as well as disappearing.
        fun setSearchInputClearVisible(isVisible: Boolean) {
            binding.closeIcon.visibility = when (isVisible) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }

        // Each call adds one more watcher instead of replacing the old one, so this is registered
        // once from bindListeners. The callback gets the whole current text after every edit,
        // including programmatic setText and clear calls.
        fun setAfterTextChangedListener(afterTextChanged: (String) -> Unit) {
            binding.inputField.addTextChangedListener(object : TextWatcherAdapter() {

                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)

                    afterTextChanged(s.toString())
                }
            })
        }

        // nameView is the cancel button that showCategoryLayout and clearSearchInput slide in and
        // out.
        fun setOnCancelClickListener(listener: (View) -> Unit) {
            binding.apply {
                nameView.customClickListener(listener)
            }
        }

        fun setOnClearHistoryClickListener(listener: (View) -> Unit) {
            binding.apply {
                headerSection.tvLogin.customClickListener(listener)
            }
        }

        fun setSearchClickListener(listener: (View) -> Unit) {
            binding.apply {
                submitButton.customClickListener(listener)
            }
        }

        // The listener's return value decides whether the field still processes the touch;
        // onInputTouch returns false, so it does.
        fun setOnInputTouchListener(listener: (View, MotionEvent) -> Boolean) {
            binding.inputField.setOnTouchListener(listener)
        }

        // Adapts BaseListAdapter's four-argument click callback to (position, item), dropping the
        // clicked view and the name argument. The other set...ClickListener methods below do the
        // same for their adapters.
        fun setResultClickListener(listener: (Int, DramaDetail) -> Unit) {
            resultAdapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<DramaDetail> {
                override fun onItemClick(
                    position: Int,
                    view: View,
                    data: DramaDetail,
                    name: String?
                ) {
                    listener(position, data)
                }
            })
        }

        // Only replaces the adapter's items; whether the results section is visible is decided
        // separately in onSearchComponentVisibleChanged.
        fun setResultItems(data: List<DramaDetail>) {
            resultAdapter.setItems(data)
        }

        fun setHistoryClickListener(listener: (Int, DramaDetail) -> Unit) {
            historyAdapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<DramaDetail> {
                override fun onItemClick(position: Int, view: View, data: DramaDetail, name: String?) {
                    listener(position, data)
                }
            })
        }

        fun setHistoryItems(data: List<DramaDetail>) {
            historyAdapter.setItems(data)
        }

        fun setTopSearchClickListener(listener: (Int, SearchDrama) -> Unit) {
            topSearchAdapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<SearchDrama> {
                override fun onItemClick(position: Int, view: View, data: SearchDrama, name: String?) {
                    listener(position, data)
                }
            })
        }

        fun setTopSearchItems(data: List<SearchDrama>) {
            topSearchAdapter.setItems(data)
        }

        fun setSearchRankClickListener(listener: (Int, SearchDrama) -> Unit) {
            searchRankAdapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<SearchDrama> {
                override fun onItemClick(position: Int, view: View, data: SearchDrama, name: String?) {
                    listener(position, data)
                }
            })
        }

        fun setSearchRankItems(data: List<SearchDrama>) {
            searchRankAdapter.setItems(data)
        }

        fun setWeeklyRankClickListener(listener: (Int, SearchDrama) -> Unit) {
            weeklyRankAdapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<SearchDrama> {
                override fun onItemClick(position: Int, view: View, data: SearchDrama, name: String?) {
                    listener(position, data)
                }
            })
        }

        fun setWeeklyRankItems(data: List<SearchDrama>) {
            weeklyRankAdapter.setItems(data)
        }

        /* Events */

        private fun View.customClickListener(listener: (View) -> Unit) {
            setOnClickListener(listener)
        }

        // Any scroll of the outer container while the input has focus drops that focus; the scroll
        // offsets themselves are ignored.
        private fun onScrollChanged(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            if (binding.inputField.hasFocus()) {
                binding.inputField.clearFocus()
            }
        }

        private fun finishOnClick(view: View) {
            finish()
        }

        // Only clears the text, which sends an empty string to the view model through the watcher;
        // focus, keyboard and cancel button stay as they are.
        private fun clearInputOnClick(view: View) {
            binding.inputField.text?.clear()
        }
    }

    /**
     * Prepares all layouts, then connects every view callback to its activity handler. Called once
     * from onCreate, because setupViews and the text watcher both add to the views rather than
     * replace.
     */
    private fun bindListeners() {
        views.apply {
            setupViews()

            setAfterTextChangedListener(afterTextChanged = ::onInputTextChanged)
            setOnInputTouchListener(listener = ::onInputTouch)
            setOnCancelClickListener(listener = ::onCancelClick)
            setOnClearHistoryClickListener(listener = ::onClearHistoryClick)
            setSearchClickListener(listener = ::onWishClick)
            setResultClickListener(listener = ::onResultItemClick)
            setHistoryClickListener(listener = ::onHistoryItemClick)
            setSearchRankClickListener(listener = ::onSearchRankItemClick)
            setTopSearchClickListener(listener = ::onTopSearchItemClick)
            setWeeklyRankClickListener(listener = ::onWeeklyRankItemClick)
        }
    }

    /*  ViewModel Logic  */

    private fun observeViewModel() {
        // Observers are bound to this activity's lifecycle, so they receive values only while it
        // is started and are removed on destroy; each LiveData's latest value is delivered when
        // the activity becomes active.
        viewModel.searchState.observe(this, ::onSearchStateChanged)
        viewModel.searchClearState.observe(this, ::onSearchClearStateChanged)
        viewModel.dataState.observe(this, ::onDataStateChanged)
        viewModel.searchComponentVisible.observe(this, ::onSearchComponentVisibleChanged)
        viewModel.searchResult.observe(this, ::onSearchResultChanged)
        viewModel.historyResult.observe(this, ::onHistoryResultChanged)
        viewModel.topSearch.observe(this, ::onTopSearchChanged)
        viewModel.searchRank.observe(this, ::onSearchRankChanged)
        viewModel.weeklyRank.observe(this, ::onWeeklyRankChanged)
        viewModel.adState.observe(this, ::onAdStateChanged)
        viewModel.importedSearchKeyword.observe(this, ::onImportedKeywordChanged)
    }

    /* Events */

    private fun onSearchStateChanged(state: Toggle) {
        // On slides the cancel button in; Off clears and unfocuses the input and slides the button
        // back out.
        when (state) {
            Toggle.On -> views.showCategoryLayout()
            Toggle.Off -> views.clearSearchInput()
        }
    }

    private fun onSearchClearStateChanged(visible: Boolean) {
        views.setSearchInputClearVisible(visible)
    }

    /**
     * Only failures are acted on: a new ErrorHandlerChain over the base activity's dialog and
     * banner helpers handles each one, and any other state or null is ignored.
     */
    private fun onDataStateChanged(dataState: LoadResult?) {
        if (dataState is LoadResult.Failure) {
            ErrorHandlerChain(errorDialogHelper, bannerHelper).handle(dataState.errorInfo)
        }
    }

    /**
     * Visibility is computed from searchResult and historyResult as they stand at this call, so a
     * later list update alone does not re-run it. In search mode with, say, three results, the
     * options group is hidden and only the results section shows. With no results and no index
     * loading, the options group shows and results are hidden. Browse mode shows history and the
     * three ranking sections and hides results and options.
     */
    private fun onSearchComponentVisibleChanged(isVisible: Boolean) {
        binding.apply {
            if (isVisible) {
                val hasResult = viewModel.searchResult.value.isNotNullOrEmpty()

                optionsGroup.visibility = if (hasResult || viewModel.isSearchIndexLoading()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                sectionOne.root.visibility = View.GONE
                sectionTwo.root.visibility = if (hasResult) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                sectionThree.root.visibility = View.GONE
                sectionFour.root.visibility = View.GONE
                headerSection.root.visibility = View.GONE
            } else {
                optionsGroup.visibility = View.GONE
                sectionOne.root.visibility = View.VISIBLE
                sectionTwo.root.visibility = View.GONE
                sectionThree.root.visibility = View.VISIBLE
                sectionFour.root.visibility = View.VISIBLE
                headerSection.root.visibility = View.VISIBLE

                // The empty-history hint appears when history is null or empty.
                headerSection.tvAbout.visibility = if (viewModel.historyResult.value.isNotNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }

    private fun onSearchResultChanged(result: List<DramaDetail>) {
        views.setResultItems(result)
    }

    private fun onHistoryResultChanged(result: List<DramaDetail>) {
        views.setHistoryItems(result)
    }

    private fun onTopSearchChanged(result: List<SearchDrama>) {
        views.setTopSearchItems(result)
    }

    private fun onSearchRankChanged(result: List<SearchDrama>) {
        views.setSearchRankItems(result)
    }

    private fun onWeeklyRankChanged(result: List<SearchDrama>) {
        views.setWeeklyRankItems(result)
    }

    /**
     * Statuses other than Ready and Hidden, and null, change nothing.
     */
    private fun onAdStateChanged(adState: Status?) {
        when (adState) {
            Status.Ready -> views.onStateReset()
            Status.Hidden -> views.resetIdle()
            else -> Unit
        }
    }

    /**
     * Focus is reported before the text is replaced. Replacing the text then fires the
     * afterTextChanged watcher, so onInputTextChanged forwards the keyword like ordinary typed
     * input.
     */
    private fun onImportedKeywordChanged(keyword: String) {
        viewModel.inputTouch(views.isInputFocused())

        binding.inputField.text = Editable.Factory.getInstance().newEditable(keyword)
    }

    /* < Click/Touch Events > */

    private fun onResultItemClick(position: Int, drama: DramaDetail) {
        viewModel.resultItemClick(position, drama)
    }

    /**
     * Position is dropped for history and top-search clicks but passed for result and rank clicks;
     * the rank handlers take (drama, position) while resultItemClick takes (position, drama).
     */
    private fun onHistoryItemClick(position: Int, drama: DramaDetail) {
        viewModel.historyItemClick(drama)
    }

    private fun onSearchRankItemClick(position: Int, drama: SearchDrama) {
        viewModel.searchRankItemClick(drama, position)
    }

    private fun onTopSearchItemClick(position: Int, drama: SearchDrama) {
        viewModel.topSearchItemClick(drama)
    }

    private fun onWeeklyRankItemClick(position: Int, drama: SearchDrama) {
        viewModel.weeklyRankItemClick(drama, position)
    }

    private fun onInputTextChanged(newText: String) {
        // The source extra is read through popIntentExtra on every text change, with "" used
        // whenever that returns null.
        val source = intent.popIntentExtra<String>(EXTRA_SOURCE) ?: ""
        viewModel.inputTextChanged(newText, source)
    }

    /**
     * Only ACTION_DOWN is reported. Returning false leaves the event unconsumed, so the EditText
     * still gains focus and places its cursor.
     */
    private fun onInputTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            viewModel.inputTouch(views.isInputFocused())
        }
        return false
    }

    private fun onCancelClick(view: View) {
        viewModel.cancelClick()
    }

    private fun onClearHistoryClick(view: View) {
        viewModel.clearHistoryClick()
    }

    /**
     * The dialog is shown and wishClick is reported as soon as the button is tapped, whether or
     * not the user later confirms.
     */
    private fun onWishClick(view: View) {
        val wishDialog = AppDialogs.createWishDialog(this, ::onWishConfirmed)
        wishDialog.show()

        viewModel.wishClick()
    }

    /**
     * Runs when the wish dialog is confirmed: it records a CustomEvent carrying the wish text
     * through the app tracker, then thanks the user with a long toast.
     */
    private fun onWishConfirmed(dialog: AlertDialog, wishText: String) {
        App.tracker.event(CustomEvent::class.java)
            .edit { appData -> recordWish(wishText, appData) }
            .send(5)

        Toast.makeText(this, R.string.thank_wish, Toast.LENGTH_LONG).show()
    }

    /**
     * Fills three fields of the given event in place and returns that same object to the edit
     * block.
     */
    private fun recordWish(wishText: String, appData: CustomEvent): CustomEvent {
        appData.setEventThree(wishText)
            .setEventTen("Wishing Well_wish")
            .setEventSeven("user_behavior")

        return appData
    }

    /* < Lifecycle Events > */

    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters. The content view comes first, then views and listeners, then
        // observers, so LiveData values land in fully prepared lists. screenCreate runs only after
        // observing starts.
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        bindListeners()

        observeViewModel()

        viewModel.screenCreate()

        // Firebase event trace.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Search Page", null)
        MobileEventReceiver.getInstance().post(SearchScreenViewEvent())

        // Only the text before the first full-width bar is kept as the keyword. If no bar is
        // present, substringBefore returns the whole string: "abc｜x" gives "abc", and "abc" stays
        // "abc".
        intent.getStringExtra(EXTRA_IMPORTED_SEARCH_KEYWORD)?.apply {
            // Receive keyword from other page.
            val keyword = substringBefore("｜")

            viewModel.setImportedSearchKeyword(keyword)
        }
    }

    /**
     * Views are released after the base class finishes its own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()

        views.release()
    }
}
