/*
 * Runs the help center screen by connecting an inner view wrapper to a view model. User actions
 * flow from the wrapper's listeners into the view model, and the view model's four observed values
 * (FAQ details, FAQs, screen state, proclamation) flow back into wrapper setters. The order in
 * onCreate matters: views are set up and listeners attached first, observers are registered next,
 * and only then is the first fetch started. The wrapper records the window positions of the
 * common-question rows once, and the row click handler later uses them to scroll the page.
 */
package com.welsavo.app.brivetec.ui.faq.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseActivity
import com.welsavo.app.brivetec.entity.faq.Faq
import com.welsavo.app.brivetec.entity.faq.FaqDetail
import com.welsavo.app.brivetec.router.PageRouter
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.tracker.event.HelpCenterViewEvent
import com.welsavo.app.brivetec.ui.faq.FaqListAdapter
import com.welsavo.app.brivetec.ui.faq.main.state.FaqMainState
import com.welsavo.app.brivetec.ui.faq.main.state.ProclamationState
import com.welsavo.utils.DimensionUtils
import com.welsavo.utils.display.StatusBarHeight
import com.welsavo.widget.recyclerview.Listeners
import com.welsavo.widget.recyclerview.decoration.spacing.SpacingDecorationBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_faq_main.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FaqMainActivity : BaseActivity() {

    private val faqView = FaqMainView()

    /**
     * The view model is created lazily on first use and receives the drama name extra and
     * pageSource as parameters. The drama name is null when createIntent was given null.
     */
    private val viewModel: FaqMainViewModel by viewModel {
        parametersOf(intent.getStringExtra("extra_drama_name"), pageSource)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq_main)

        // initViews runs inside this call, so the adapters and layout managers exist before any
        // observer can push data into them.
        setupListeners()
        observeViewModel()
        // The fetch starts last, so its results arrive at observers that are already registered.
        loadFaqs()
    }

    override fun onResume() {
        super.onResume()
        // analytics
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Help Center", null)
        // The screen name and the view event are sent on every resume, so each return to this
        // screen is counted again.
        MobileEventReceiver.getInstance().post(HelpCenterViewEvent())
    }

    private fun loadFaqs() = viewModel.fetchFaqs()

    private fun setupListeners() {
        faqView.initViews()
        faqView.setOnRefreshListener { loadFaqs() }
        faqView.setOnBackClickListener { finish() }
        faqView.setLinkClickListener { viewModel.onLinkClick() }
        faqView.setProclamationCloseListener { viewModel.onProclamationClose() }
        faqView.setFaqClickListener { viewModel.onFaqClick(it) }
        // The toolbar title and the "other" label are read from the views at click time, so the
        // view model gets the text currently on screen.
        faqView.setOtherClickListener { viewModel.onOtherClick(faqView.toolbarTitle, faqView.otherText) }
    }

    private fun observeViewModel() {
        viewModel.faqDetails.observe(this@FaqMainActivity, Observer { faqView.setFaqDetails(it) })
        viewModel.faqs.observe(this@FaqMainActivity, Observer { faqView.setFaqs(it) })
        // Maps each screen state to the content, empty and spinner views. Idle and Content stop
        // the spinner, Loaded starts it, and Loading leaves it as it is.
        viewModel.state.observe(this@FaqMainActivity, Observer {
            when (it) {
                is FaqMainState.Idle -> faqView.setRefreshing(false)
                is FaqMainState.Loading -> faqView.let {
                    it.setContentVisible(true)
                    it.setEmptyVisible(false)
                }
                is FaqMainState.Content -> faqView.let {
                    it.setContentVisible(true)
                    it.setEmptyVisible(false)
                    it.setRefreshing(false)
                }
                is FaqMainState.Loaded -> faqView.setRefreshing(true)
                is FaqMainState.Navigate -> faqView.let { view ->
                    view.setContentVisible(false)
                    view.setEmptyVisible(true)
                    view.setRefreshing(false)
                    PageRouter(routerContext, routerNavigator).route(it.route)
                }
            }
        })
        // Hidden, Closed and Reset all hide the banner. Titled only changes its text, so the
        // banner appears only after a Visible state.
        viewModel.proclamation.observe(this@FaqMainActivity, Observer {
            when (it) {
                is ProclamationState.Hidden -> faqView.setProclamationVisible(false)
                is ProclamationState.Closed -> faqView.setProclamationVisible(false)
                is ProclamationState.Titled -> faqView.setProclamationTitle(it.title)
                is ProclamationState.Visible -> faqView.setProclamationVisible(true)
                is ProclamationState.Reset -> {
                    faqView.setProclamationVisible(false)
                }
            }
        })
    }

    companion object {
        fun createIntent(context: Context, dramaName: String?): Intent {
            val intent = Intent(context, FaqMainActivity::class.java)
            // The extra is added only when the name is non-null. Otherwise the activity reads null
            // for it.
            dramaName?.let { intent.putExtra("extra_drama_name", it) }
            return intent
        }
    }

    /**
     * An inner class, so it can reach the activity's layout views, its string resources and its
     * viewModel.
     */
    inner class FaqMainView {

        /** Link clicked listener */
        private var linkClickListener: ((View) -> Unit)? = null

        private val faqListAdapter = FaqAdapter()

        private val detailAdapter = FaqListAdapter()

        /**
         * Holds one window coordinate pair [x, y] for each common-question row, stored at the
         * index of that row's adapter position. It is filled only once.
         */
        private val positions = ArrayList<IntArray>()

        val toolbarTitle: String
            get() = toolbar_title.text.toString()

        val otherText: String
            get() = faq_main_other.text.toString()

        /**
         * Initialize UI views.
         */
        fun initViews() {
            val statusBarHeight = StatusBarHeight.from(this@FaqMainActivity)
            // The refresh spinner starts at the status bar height and settles 20 (converted by
            // DimensionUtils) below that point.
            faq_main_refresh.setProgressViewOffset(true, statusBarHeight, statusBarHeight + DimensionUtils.from(20f))
            // Toolbar UI
            toolbar_title.text = getString(R.string.faq_main_title)
            toolbar_title.visibility = View.VISIBLE
            toolbar_back.visibility = View.VISIBLE
            // common question UI
            faq_main_common_list.layoutManager = LinearLayoutManager(this@FaqMainActivity)
            faq_main_common_list.addItemDecoration(SpacingDecorationBuilder()
                    .setVerticalSpacing(DimensionUtils.from(8f))
                    .setStartSpacing(DimensionUtils.from(16f))
                    .setEndSpacing(DimensionUtils.from(16f))
                    .build())
            faq_main_common_list.adapter = detailAdapter
            // all question UI
            faq_main_list.layoutManager = LinearLayoutManager(this@FaqMainActivity)
            faq_main_list.adapter = faqListAdapter

            faq_main_common_list.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Waits for a layout with items, then removes itself, so the child positions
                    // are captured only once, from the first layout of the filled common list.
                    if (detailAdapter.itemCount == 0) return
                    faq_main_common_list.removeOnLayoutChangeListener(this)
                    if (positions.isEmpty()) {
                        for (i in 0 until detailAdapter.itemCount) {
                            val position = IntArray(2)
                            // Each adapter position is read as a direct child of the list, so the
                            // child at index i stands for item i.
                            faq_main_common_list.getChildAt(i).getLocationInWindow(position)
                            positions.add(position)
                        }
                    }
                }
            })

            detailAdapter.setOnItemClickListener(object : Listeners.OnItemClickListener<FaqDetail> {
                override fun onItemClick(position: Int, view: View, data: FaqDetail, source: String?) {
                    detailAdapter.expandDetails(position)
                    // Scroll target example: a row at window y 600, a 72 status bar and 30
                    // converted to 90 give 600 − 72 − 90 = 438. Posting the scroll delays it until
                    // after the current click handling. It uses the y values captured at the first
                    // layout.
                    view.post { faq_main_scroll.smoothScrollTo(0, positions[position][1] - StatusBarHeight.from(this@FaqMainActivity) - DimensionUtils.from(30f)) }
                }
            })

            // Sends the screen title together with the clicked detail's title.
            detailAdapter.setDetailClickListener { viewModel.onDetailClick(toolbarTitle, it.title) }
        }

        fun setRefreshing(refreshing: Boolean) {
            faq_main_refresh.isRefreshing = refreshing
        }

        fun setOnRefreshListener(listener: () -> Unit) {
            faq_main_refresh.setOnRefreshListener(listener)
        }

        fun setOnBackClickListener(listener: (View) -> Unit) {
            toolbar_back.setOnClickListener(listener)
        }

        fun setContentVisible(visible: Boolean) {
            faq_main_scroll.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setProclamationTitle(proclamationTitle: String) {
            proclamation_title.apply {
                // A transparent highlight hides the tap background on the link. LinkMovementMethod
                // is what lets a ClickableSpan receive clicks at all.
                highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
                movementMethod = LinkMovementMethod()
                val targetString = getString(R.string.faq_main_proclamation_more)
                // Finds the first occurrence of the "more" text, or −1. Example: "Service notice
                // more" with "more" gives a span from 15 to 19.
                val targetStart = proclamationTitle.indexOf(targetString)
                val spanText = SpannableStringBuilder(proclamationTitle)
                // the "more" text may be absent from the title
                if (targetStart >= 0) {
                    spanText.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Does nothing until setLinkClickListener has stored a listener.
                            linkClickListener?.invoke(widget)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // Calls super first to keep the default link styling, then replaces
                            // only the text color.
                            ds.color = ContextCompat.getColor(this@apply.context, R.color.text_background_content_medium_emphasis)
                        }
                    }, targetStart, targetStart + targetString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // The text is set even when no span was added, so a title without the "more" text
                // shows as plain text.
                text = spanText
            }
        }

        fun setProclamationVisible(visible: Boolean) {
            proclamation.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setLinkClickListener(listener: (View) -> Unit) {
            linkClickListener = listener
        }

        fun setProclamationCloseListener(listener: (View) -> Unit) {
            proclamation_close.setOnClickListener(listener)
        }

        fun setFaqDetails(data: List<FaqDetail>) {
            // Assigning a new list replaces the common-question rows. The recorded positions are
            // not recomputed afterwards.
            detailAdapter.dataSet = data
        }

        fun setFaqs(data: List<Faq>) {
            faqListAdapter.dataSet = data
        }

        fun setFaqClickListener(listener: (Faq) -> Unit) {
            // Wraps the plain Faq callback in the adapter's listener type and drops the position,
            // view and source arguments.
            faqListAdapter.setOnItemClickListener(object : Listeners.OnItemClickListener<Faq> {
                override fun onItemClick(position: Int, view: View, data: Faq, source: String?) {
                    listener(data)
                }
            })
        }

        fun setOtherClickListener(listener: (View) -> Unit) {
            faq_main_other.setOnClickListener(listener)
        }

        fun setEmptyVisible(visible: Boolean) {
            faq_main_empty.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
