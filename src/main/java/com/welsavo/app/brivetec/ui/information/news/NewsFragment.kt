/*
 * Shows a news list in a pull-to-refresh grid and mirrors two view-model streams onto it. The
 * LoadState stream picks which of three groups is visible: the error row, the list or the content
 * group. The ViewState stream drives the spinner, fills the adapter or hands an error to
 * ErrorHandlerChain. The inner ListController holds the adapter and reads the binding on every
 * call, so its methods may only run once onCreateView has set the binding. Refresh, retry and item
 * clicks go back to the view model, which starts the first fetch from onCreate.
 */
package com.welsavo.app.brivetec.ui.information.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import pager.CampaignView
import app.error.ErrorHandlerChain
import app.newsui.NewsAdapter
import base.BaseListAdapter
import app.ui.binding.RefreshListBinding3
import app.ui.decoration.GridSpacingDecoration
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseFragment
import com.welsavo.app.brivetec.entity.news.News
import newsstate.LoadState
import newsstate.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NewsFragment : LineBaseFragment(), CampaignView {

    /**
     * Built with the fragment rather than the view, so the adapter it holds keeps its items when
     * the view is re-created; each method still reads the current binding.
     */
    private val controller = ListController()
    /**
     * Koin creates this lazily on first access, which is the screenCreate call in onCreate.
     */
    private val viewModel by viewModel<NewsViewModel> { parametersOf(tracker) }

    /**
     * Replaced on each onCreateView; reading it before the first inflate throws.
     */
    private lateinit var binding: RefreshListBinding3

    companion object {
        fun newInstance(): NewsFragment {
            return NewsFragment()
        }
    }

    private fun setupList() {
        controller.apply {
            setupRecyclerView()
            // Pull-to-refresh and the error row's retry both restart the same fetch.
            setOnRefreshListener { viewModel.refresh() }
            setOnRetryClickListener { viewModel.refresh() }
            setOnNewsClickListener { _, _, news -> viewModel.newsClick(news) }
        }
    }

    private fun observeViewModel() {
        // Bound to the view's lifecycle, so the observers go away with the view, and a new view
        // gets the latest value of each stream at once.
        viewModel.viewState.observe(viewLifecycleOwner, Observer(::renderViewState))
        viewModel.dataState.observe(viewLifecycleOwner, Observer(::renderDataState))
    }

    /**
     * Exactly one group is visible for each state: Hidden shows the error row, Pending the list,
     * Shown the content group. A null state hides all three. For example, a fetch that returns no
     * news posts Shown, which leaves only the content group visible.
     */
    private fun renderViewState(viewState: LoadState?) {
        controller.setErrorVisible(viewState is LoadState.Hidden)
        controller.setListVisible(viewState is LoadState.Pending)
        controller.setEmptyVisible(viewState is LoadState.Shown)
    }

    /**
     * Only Loading and Empty change the spinner. Content and Error leave it as it was.
     */
    private fun renderDataState(dataState: ViewState) {
        // The spinner goes off only when the view model posts Empty, which it does after each
        // fetch ends, whether with content or with an error.
        when (dataState) {
            is ViewState.Loading -> {
                controller.setRefreshing(true)
            }

            is ViewState.Empty -> {
                controller.setRefreshing(false)
            }

            is ViewState.Content -> {
                controller.submitNews(dataState.news)
            }

            is ViewState.Error -> {
                ErrorHandlerChain(contextHolder).handle(dataState.errorInfo)
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // No implement
    }

    override fun onHide() {
        super.onHide()
        // No implement
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, so a fragment re-created with its retained view model fetches
        // again.
        viewModel.screenCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached here, since the fragment manager adds the returned root to the container
        // itself.
        binding = RefreshListBinding3.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        observeViewModel()
        // The tab's pager may drop this page during a layout pass while the list's layout request
        // still waits at the pull-to-refresh's content. The pull-to-refresh asks for layout again
        // as it is detached; the window drops that request and clears the waiting flags from the
        // pull-to-refresh up, but not its content's, which then stops every later request of the
        // list. Asking for layout when the page is attached again lays the content out.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = v.requestLayout()
            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so the list lets go of it before the view is dropped.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onPageDestroyed() {
        super.onPageDestroyed()
        // No implement
    }

    override fun scrollToTop() {
        controller.scrollToTop()
    }

    inner class ListController {

        private val adapter = NewsAdapter()

        fun setupRecyclerView() {
            binding.recyclerView.apply {

                // Three dimens feed the decoration: the gap between rows, the space above the
                // first row and the space below the last.
                val gridSpaceSizeByDimens = resources.getDimension(R.dimen.dp_8)
                val firstTopSpace = resources.getDimension(R.dimen.dp_16)
                val lastBottomSpace = resources.getDimension(R.dimen.dp_24)

                // The span count comes from a resource, so it can differ by configuration.
                layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.nav_grid_span_count))

                addItemDecoration(
                    GridSpacingDecoration.Builder()
                        .setTopBottomGapSpace(gridSpaceSizeByDimens)
                        .setFirstTopSpace(firstTopSpace)
                        .setLastBottomSpace(lastBottomSpace)
                        .build()
                )

                // The same adapter instance goes onto each new RecyclerView, so items from an
                // earlier view show again at once.
                adapter = this@ListController.adapter

            }
            // Of the row's three texts only detailText stays visible, since it takes the retry
            // click.
            binding.rowBinding.titleText.visibility = View.GONE
            binding.rowBinding.valueText.visibility = View.GONE
        }

        /**
         * Toggles contentGroup, which renderViewState shows only for LoadState.Shown.
         */
        fun setEmptyVisible(isVisible: Boolean) {
            binding.contentGroup.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        fun setErrorVisible(visible: Boolean) {
            binding.rowBinding.root.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setOnRetryClickListener(listener: (view: View) -> Unit) {
            binding.rowBinding.detailText.setOnClickListener { listener(it) }
        }

        fun submitNews(news: List<News>) {
            this.adapter.setItems(news)
        }

        fun setOnNewsClickListener(clickListener: (position: Int, view: View, news: News) -> Unit) {
            // Wraps the lambda so that the adapter's extra name argument is dropped.
            this.adapter.setOnItemClickListener(NewsClickListener(clickListener))
        }

        fun setListVisible(isVisible: Boolean) {
            binding.recyclerView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        fun setOnRefreshListener(runAction: () -> Unit) {
            binding.refreshLayout.setOnRefreshListener { runAction() }
        }

        fun setRefreshing(isRefreshing: Boolean) {
            binding.refreshLayout.isRefreshing = isRefreshing
        }

        fun scrollToTop() {
            // Jumps straight to row 0 rather than animating there.
            binding.recyclerView.scrollToPosition(0)
        }

        private inner class NewsClickListener(
            private val listener: (position: Int, view: View, news: News) -> Unit
        ) : BaseListAdapter.ItemClickListener<News> {
            override fun onItemClick(position: Int, view: View, data: News, name: String?) {
                listener(position, view, data)
            }
        }

    }

}
