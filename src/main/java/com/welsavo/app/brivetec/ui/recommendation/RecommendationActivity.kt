/*
 * Shows a grid of recommended dramas with a title and message from a view model, plus a native ad
 * strip the user can dismiss. Intent extras set by createIntent reach the view model as Koin
 * parameters. onCreate inflates the binding, sets up layout and listeners through the inner
 * ContentView, then observes viewData and adState. A Loading ad state builds the ad loader lazily
 * and loads only while no ad view is held. A shown ad is inserted, faded in and padded around; an
 * ad failure or Error removes it, and onDestroy destroys the loader only if it was built.
 */
package com.welsavo.app.brivetec.ui.recommendation

import ad.state.AdFactory
import ad.state.AdListenerAdapter
import ad.state.AdRequest
import ad.state.AdState
import ad.tracking.KeywordsHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import app.ad.nativead.AdManagerNativeLoader
import app.drama3.DramaDetail
import app.recommend2.RecommendationAdapter
import androidx.transition.Fade
import androidx.transition.TransitionManager
import base.BaseListAdapter
import app.ui.binding.PlayerToolbarBinding
import app.ui.binding.ScrollListBinding
import app.ui.decoration.GridSpacingDecoration
import util.DimensionUtil
import com.welsavo.ad.AdException
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.entity.recommendation.Recommendation
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import viewstate.UiState
import viewstate.ViewData

/**
 * These map the generic binding views to recommendation roles, so the rest of the file refers to
 * them by role.
 */
private val ScrollListBinding.recommendationRoot get() = contentLayout
private val ScrollListBinding.recommendationAdGroup get() = groupSection
private val ScrollListBinding.recommendationAdClose get() = iconImage
private val ScrollListBinding.recommendationTitle get() = headerText
private val ScrollListBinding.recommendationMessage get() = footerText
private val ScrollListBinding.recommendationList get() = recyclerView
private val ScrollListBinding.recommendationAdSpaceStart get() = spaceTop
private val ScrollListBinding.recommendationAdSpaceEnd get() = spaceBottom
private val PlayerToolbarBinding.toolbarClose get() = iconClose
private val PlayerToolbarBinding.toolbarMediaRouteButton get() = routeButton

class RecommendationActivity : LineBaseActivity() {

    companion object {
        /**
         * The extra keys must match the reads in the viewModel parameters and in buildAdLoader.
         */
        fun createIntent(
            context: Context,
            dramaId: String,
            dramaName: String,
            recommendation: Recommendation,
        ) = Intent(context, RecommendationActivity::class.java).apply {
            putExtra("extra_drama_id", dramaId)
            putExtra("extra_drama_name", dramaName)
            putExtra("extra_drama_recommendation", recommendation)
        }
    }

    // region - View
    inner class ContentView {

        /**
         * Owned by ContentView and attached to the list in setupLayout; items and clicks both go
         * through it.
         */
        private val adapter = RecommendationAdapter()

        val root: ConstraintLayout
            get() = binding.recommendationRoot

        val adGroup: View
            get() = binding.recommendationAdGroup

        val adCloseView: View
            get() = binding.recommendationAdClose

        /**
         * The ad goes into frameContainer; clearAdView later removes it from whatever parent holds
         * it.
         */
        fun addAdView(adView: View?) {
            binding.frameContainer.addView(adView)
        }

        fun setOnAdCloseListener(listener: (View) -> Unit) {
            binding.recommendationAdClose.setOnClickListener(listener)
        }

        /**
         * GONE rather than INVISIBLE, so the hidden ad group takes no layout space.
         */
        fun setAdVisible(isVisible: Boolean) {
            binding.recommendationAdGroup.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        fun setOnToolbarCloseListener(listener: (View) -> Unit) {
            binding.footerBinding.toolbarClose.setOnClickListener(listener)
        }

        /**
         * Used to keep content clear of the ad; every hide path resets it to zeros.
         */
        fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
            binding.innerLayout.setPadding(left, top, right, bottom)
        }

        /**
         * The adapter's name argument is dropped here.
         */
        fun setDramaClickListener(clickListener: (Int, View, DramaDetail) -> Unit) {
            adapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<DramaDetail> {
                override fun onItemClick(position: Int, view: View, data: DramaDetail, name: String?) {
                    clickListener.invoke(position, view, data)
                }
            })
        }

        fun setDramas(dramas: List<DramaDetail>) {
            adapter.setItems(dramas)
        }

        fun setMessage(message: String) {
            binding.recommendationMessage.text = message
        }

        fun setTitle(title: String) {
            binding.recommendationTitle.text = title
        }

        /**
         * Runs once from onCreate; calling it again would add a second item decoration and double
         * the spacing.
         */
        fun setupLayout() {
            binding.footerBinding.toolbarClose.isVisible = true
            binding.footerBinding.toolbarMediaRouteButton.isGone = true

            // The values come from dimen_16 and dimen_32; space8Padding is half the start/end gap
            // that is given to the decoration.
            val space8 = resources.getDimension(R.dimen.dimen_16)
            val space16 = resources.getDimension(R.dimen.dimen_32)
            val space8Padding = space16 / 2

            binding.recommendationList.apply {
                // The span count is read from a resource, so it can differ by device
                // configuration.
                val gridSpanCount = resources.getInteger(R.integer.recommendation_grid_span_count)
                layoutManager = GridLayoutManager(this@RecommendationActivity, gridSpanCount)
                addItemDecoration(
                    GridSpacingDecoration.Builder()
                        .setStartEndGapSpace(space16)
                        .setTopBottomGapSpace(space8)
                        .setFirstTopSpace(space8)
                        .setLastBottomSpace(space8)
                        .build()
                )
                setAdapter(this@ContentView.adapter)
            }

            // On tablets, margins depend on innerLayout's measured width, which is zero until
            // layout, so the work is posted.
            if (DimensionUtil.isTablet()) {
                binding.innerLayout.post { applyMargins(space8Padding) }
            } else {
                val ssp16 = resources.getDimension(R.dimen.ssp_16).toInt()

                val titleLayoutParams = binding.recommendationTitle.layoutParams as ConstraintLayout.LayoutParams
                titleLayoutParams.marginStart = ssp16
                titleLayoutParams.marginEnd = ssp16
                binding.recommendationTitle.layoutParams = titleLayoutParams

                val messageLayoutParams = binding.recommendationMessage.layoutParams as ConstraintLayout.LayoutParams
                messageLayoutParams.marginStart = ssp16
                messageLayoutParams.marginEnd = ssp16
                binding.recommendationMessage.layoutParams = messageLayoutParams

                val listLayoutParams = binding.recommendationList.layoutParams as ConstraintLayout.LayoutParams
                // The list margin is the text margin minus half the start/end gap. For example,
                // with ssp_16 at 24px and dimen_32 at 32px the list gets 24 - 16 = 8px on each
                // side.
                val marginLeftAndRight = resources.getDimension(R.dimen.ssp_16) - space8Padding
                listLayoutParams.marginStart = marginLeftAndRight.toInt()
                listLayoutParams.marginEnd = marginLeftAndRight.toInt()
                binding.recommendationList.layoutParams = listLayoutParams

                val adSpaceStartLayoutParams = binding.recommendationAdSpaceStart.layoutParams as ConstraintLayout.LayoutParams
                adSpaceStartLayoutParams.marginStart = ssp16
                binding.recommendationAdSpaceStart.layoutParams = adSpaceStartLayoutParams

                val adSpaceEndLayoutParams = binding.recommendationAdSpaceEnd.layoutParams as ConstraintLayout.LayoutParams
                adSpaceEndLayoutParams.marginEnd = ssp16
                binding.recommendationAdSpaceEnd.layoutParams = adSpaceEndLayoutParams
            }
        }

        /**
         * Sets title, message and ad spacer margins to 10% of innerLayout's width, and sets the
         * list margins to that value minus paddingHorizontal.
         */
        private fun applyMargins(paddingHorizontal: Float) {
            val sidePadding = binding.innerLayout.width * .1f

            val titleLayoutParams = binding.recommendationTitle.layoutParams as ConstraintLayout.LayoutParams
            titleLayoutParams.marginStart = sidePadding.toInt()
            titleLayoutParams.marginEnd = sidePadding.toInt()
            binding.recommendationTitle.layoutParams = titleLayoutParams

            val messageLayoutParams = binding.recommendationMessage.layoutParams as ConstraintLayout.LayoutParams
            messageLayoutParams.marginStart = sidePadding.toInt()
            messageLayoutParams.marginEnd = sidePadding.toInt()
            binding.recommendationMessage.layoutParams = messageLayoutParams

            val listLayoutParams = binding.recommendationList.layoutParams as ConstraintLayout.LayoutParams
            // For example, a 1200px width gives 120px for the text and 120 - paddingHorizontal for
            // the list; a narrow width can make this negative, and toInt truncates toward zero.
            val marginLeftAndRight = sidePadding - paddingHorizontal
            listLayoutParams.marginStart = marginLeftAndRight.toInt()
            listLayoutParams.marginEnd = marginLeftAndRight.toInt()
            binding.recommendationList.layoutParams = listLayoutParams

            val adSpaceStartLayoutParams = binding.recommendationAdSpaceStart.layoutParams as ConstraintLayout.LayoutParams
            adSpaceStartLayoutParams.marginStart = sidePadding.toInt()
            binding.recommendationAdSpaceStart.layoutParams = adSpaceStartLayoutParams

            val adSpaceEndLayoutParams = binding.recommendationAdSpaceEnd.layoutParams as ConstraintLayout.LayoutParams
            adSpaceEndLayoutParams.marginEnd = sidePadding.toInt()
            binding.recommendationAdSpaceEnd.layoutParams = adSpaceEndLayoutParams
        }
    }
    // endregion

    // region - Property
    private val TAG: String = RecommendationActivity::class.java.simpleName

    /**
     * Accessed only on the main thread, so no locking is needed.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ScrollListBinding.inflate(layoutInflater)
    }

    /**
     * Created during construction, before onCreate; its getters read binding only when called, so
     * creating it does not inflate anything.
     */
    private val contentView = ContentView()

    /**
     * The parameter order is dialogController, id, name, recommendation; each extra is null if the
     * activity was not started through createIntent.
     */
    private val viewModel: RecommendationViewModel by viewModel {
        parametersOf(
            dialogController,
            intent.getStringExtra("extra_drama_id"),
            intent.getStringExtra("extra_drama_name"),
            intent.getSerializableExtra("extra_drama_recommendation")
        )
    }

    /**
     * Keeping the Lazy handle lets onDestroy check isInitialized without forcing the loader to be
     * built.
     */
    private val adLoaderLazy = lazy {
        buildAdLoader()
    }
    private val adLoader by adLoaderLazy

    /**
     * Non-null while an ad view is held; applyAdState skips loading while it is set.
     */
    private var adView: View? = null
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupListeners()
        observeState()
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen name on every resume, not just on first creation.
        FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(this, "Player Page_recommend", null)
    }

    override fun onDestroy() {
        // Checking first avoids building a loader only to destroy it.
        if (adLoaderLazy.isInitialized()) adLoader.destroy()
        super.onDestroy()
    }

    // region - Build
    private fun buildAdLoader(): AdManagerNativeLoader {
        // A missing extra becomes an empty id rather than null.
        val id = intent.getStringExtra("extra_drama_id").orEmpty()
        val request = AdFactory.newFeedAd(
            this,
            "/<NETWORK_CODE>/App_Native/Android_NativeAD_Recommend",
            KeywordsHelper.loadKeywords(this)
        )
        val callback = object : AdListenerAdapter<AdRequest.RecommendationRequest, AdState.RecommendationState>() {
            // A playback failure drops the held ad view, hides the group and destroys the loader.
            override fun onPlayFailed(params: AdRequest.RecommendationRequest, error: AdException) {
                super.onPlayFailed(params, error)
                clearAdView()
            }

            override fun onShowSuccess(params: AdRequest.RecommendationRequest, response: AdState.RecommendationState) {
                super.onShowSuccess(params, response)
                // When the view is null, nothing is added and the ad group stays hidden.
                if (response.view != null) {
                    adView = response.view
                    contentView.addAdView(adView)
                    contentView.setAdVisible(true)
                    val root = contentView.root
                    // Heights and y are only valid after layout. The isDestroyed check stops the
                    // posted block from touching views of a finished activity. For example, a root
                    // height of 1000 with the close view at y 880 gives 120px of bottom padding.
                    root.post {
                        if (!isDestroyed) {
                            // Pad the content so it ends where the ad close button begins
                            val adSpaceBottom = contentView.root.height - contentView.adCloseView.y.toInt()
                            contentView.setContentPadding(0, 0, 0, adSpaceBottom)
                        }
                    }
                    // beginDelayedTransition must run before applyTo so the Fade transition
                    // captures the visibility change and animates it.
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(contentView.root)
                    constraintSet.setVisibility(contentView.adGroup.id, View.VISIBLE)
                    TransitionManager.beginDelayedTransition(contentView.root, Fade(1))
                    constraintSet.applyTo(contentView.root)
                }
            }
        }
        // The loader reports events through a tracker keyed by the drama id.
        return AdManagerNativeLoader(
            request,
            callback,
            RecommendationAdRequest(id)
        )
    }
    // endregion

    // region - Setup
    private fun setupListeners() {
        // setupLayout runs first, so the list has its layout manager and adapter before
        // observeState delivers any data.
        contentView.apply {
            setupLayout()
            setOnToolbarCloseListener(::handleCloseClick)
            setOnAdCloseListener(::handleAdCloseClick)
            setDramaClickListener(::handleDramaClick)
        }
    }
    // endregion

    // region - Handle
    private fun handleCloseClick(view: View) {
        finish()
    }

    /**
     * Only hides the ad. adView stays set and the loader stays alive, so later Loading states do
     * not load a new ad.
     */
    private fun handleAdCloseClick(view: View) {
        contentView.setAdVisible(false)
        contentView.setContentPadding(0, 0, 0, 0)
    }

    private fun handleDramaClick(position: Int, view: View, item: DramaDetail) {
        // Only the position reaches the view model; the view and item are unused.
        viewModel.dramaClick(position)
    }
    // endregion

    // region - Observe
    private fun observeState() {
        // Both observers are bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.viewData.observe(this, ::applyViewData)
        viewModel.adState.observe(this, ::applyAdState)
    }
    // endregion

    // region - Apply
    private fun applyViewData(viewData: ViewData) {
        contentView.setTitle(viewData.title)
        contentView.setMessage(viewData.message)
        contentView.setDramas(viewData.dramas)
    }

    private fun applyAdState(state: UiState) {
        // A Loading state that arrives while an ad is held is ignored.
        when (state) {
            is UiState.Idle -> Unit
            is UiState.Loading -> if (adView == null) adLoader.load()
            is UiState.Error -> clearAdView()
        }
    }
    // endregion

    // region - Private
    private fun clearAdView() {
        // Detaching the view from its parent removes it from the screen and lets it be released.
        adView?.parent?.let { parent ->
            if (parent is ViewGroup) {
                parent.removeView(adView)
            }
        }
        // Clearing this lets the next Loading state start a fresh load.
        adView = null
        contentView.setAdVisible(false)
        contentView.setContentPadding(0, 0, 0, 0)
        adLoader.destroy()
    }
    // endregion
}
