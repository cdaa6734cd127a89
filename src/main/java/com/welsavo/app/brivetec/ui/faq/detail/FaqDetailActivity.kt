/*
 * Shows the detail items of one FAQ entry as a toggleable list under a toolbar title, with a back
 * button and an "other" text link. The view model is built from the Faq and optional drama name
 * carried in the launching Intent, plus getSourceScreen(). Its title and detail-list LiveData feed
 * the inner ContentBinder, which does every view lookup. Events go back the other way: toggling an
 * item or tapping the other link passes the current toolbar title to the view model.
 */
package com.welsavo.app.brivetec.ui.faq.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ResourceIds.ViewIds
import com.welsavo.app.brivetec.arch.BaseActivity
import com.welsavo.app.brivetec.entity.faq.Faq
import com.welsavo.app.brivetec.entity.faq.FaqDetail
import com.welsavo.app.brivetec.ui.faq.FaqListAdapter
import com.welsavo.util.DimensionUtils
import com.welsavo.util.ViewUtils
import com.welsavo.widget.recyclerview.decoration.spacing.SpacingDecorationBuilder
import com.welsavo.widget.recyclerview.listener.OnItemClickListener
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class FaqDetailActivity : BaseActivity() {
    /**
     * Built on first access, which happens in observeData. NONE skips locking, so this must only
     * be read on the main thread.
     */
    private val viewModel: FaqDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<FaqDetailViewModel> {
            parametersOf(
                intent.getSerializableExtra(IntentExtras.FAQ),
                intent.getStringExtra(IntentExtras.DRAMA_NAME),
                getSourceScreen())
        }
    }
    /**
     * Safe to construct before setContentView because ContentBinder only calls findViewById inside
     * its methods, never in its constructor.
     */
    private val contentHolder = ContentBinder()

    companion object Launcher {
        fun createIntent(context: Context, faq: Faq, dramaName: String?) = Intent(context, FaqDetailActivity::class.java).apply {
            putExtra(IntentExtras.FAQ, faq)
            // The drama name extra is written only when non-null, so the view model receives null
            // from getStringExtra when it was omitted.
            dramaName?.let { putExtra(IntentExtras.DRAMA_NAME, it) }
        }

        private object IntentExtras {
            const val FAQ = "extra_faq"
            const val DRAMA_NAME = "extra_drama_name"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupListeners, since every ContentBinder method looks up views in this
        // layout by id.
        setContentView(R.layout.activity_faq_detail)
        setupListeners()
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the screen name is reported again each time the activity
        // returns to the foreground.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Help Center Detail", null)
    }

    private fun setupListeners() {
        contentHolder.run {
            setupViews()
            setOnBackClickListener { finish() }
            // Title and otherText are read when the click happens, so they reflect whatever title
            // the view model last posted.
            setOnOtherClickListener { viewModel.onOtherClick(title, otherText) }
        }
    }

    private fun observeData() {
        viewModel.getTitle().observe(this, Observer { contentHolder.title = it })
        viewModel.getFaqDetails().observe(this, Observer {
            contentHolder.setItems(it)
        })
    }

    inner class ContentBinder {
        private val adapter = FaqListAdapter()
        /**
         * One [x, y] window location per item, indexed by adapter position, and filled at most
         * once.
         */
        private val positions = arrayListOf<IntArray>()

        fun setupViews() {
            findViewById<AppCompatTextView>(ViewIds.toolbar_title).apply { isVisible = true }
            findViewById<AppCompatImageView>(ViewIds.toolbar_back).apply { isVisible = true }
            findViewById<RecyclerView>(ViewIds.faq_detail_list).apply {
                layoutManager = LinearLayoutManager(this@FaqDetailActivity)
                addItemDecoration(SpacingDecorationBuilder()
                        .setHorizontalSpacing(DimensionUtils.toPixelFromDP(8f))
                        .setLeftSpacing(DimensionUtils.toPixelFromDP(16f))
                        .setRightSpacing(DimensionUtils.toPixelFromDP(16f))
                        .build())
                this.adapter = this@ContentBinder.adapter
            }

            // Records each item's window location once after the first layout, used to scroll to a clicked item
            findViewById<RecyclerView>(ViewIds.faq_detail_list).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself on the first layout change, so positions
                    // reflects only the items present at that first layout.
                    findViewById<RecyclerView>(ViewIds.faq_detail_list).removeOnLayoutChangeListener(this)
                    if (positions.isEmpty()) {
                        for (i in 0 until adapter.dataCount()) {
                            val location = IntArray(2)
                            // Treats child index i as adapter position i.
                            findViewById<RecyclerView>(ViewIds.faq_detail_list).getChildAt(i).getLocationInWindow(location)
                            positions.add(location)
                        }
                    }
                }
            })

            adapter.setOnItemClickListener(object : OnItemClickListener<FaqDetail> {
                override fun onItemClick(position: Int, view: View, data: FaqDetail, title: String?) {
                    // Positions were recorded before any toggle, so the scroll target is the
                    // item's first-layout top. For example, with y = 900, a 60 px status bar and
                    // 30 dp = 60 px, the scroll goes to 780.
                    adapter.toggleItem(position)
                    // Posting defers the scroll until the current message has finished, after the
                    // toggle has been handed to the adapter.
                    view.post {
                        findViewById<NestedScrollView>(ViewIds.faq_detail_scroll).smoothScrollTo(0, positions[position][1] - ViewUtils.StatusBarHeight.get(this@FaqDetailActivity) - DimensionUtils.toPixelFromDP(30f))
                    }
                }
            })

            adapter.setOnItemToggleListener {
                // The bare title is ContentBinder's toolbar text, and it.title is the toggled
                // item's own title.
                viewModel.onDetailClick(title, it.title)
            }
        }

        fun setOnBackClickListener(listener: (View) -> Unit) {
            findViewById<AppCompatImageView>(ViewIds.toolbar_back).setOnClickListener(ClickListenerWrapper(listener))
        }

        var title: String
            get() = findViewById<AppCompatTextView>(ViewIds.toolbar_title).text.toString()
            set(value) {
                findViewById<AppCompatTextView>(ViewIds.toolbar_title).text = value
            }

        fun setItems(data: List<FaqDetail>) {
            adapter.setData(data)
        }

        fun setOnOtherClickListener(listener: (View) -> Unit) {
            findViewById<AppCompatTextView>(ViewIds.faq_detail_other).setOnClickListener(ClickListenerWrapper(listener))
        }

        val otherText: String
            get() = findViewById<AppCompatTextView>(ViewIds.faq_detail_other).text.toString()
    }
}
