/*
 * A banner carousel that wraps a ViewPager2 in a nested-scroll host, draws a row of dots with a
 * spring-animated selected indicator, advances by itself every five seconds and can insert one
 * native ad page in the middle of the list. setData stores the banners and rebuilds the dots. The
 * page callback moves the indicator springs during scrolling and, on idle, reports the current
 * banner and restarts the timer. Attaching registers the callback, subscribes to the user stream
 * and starts the timer, while detaching undoes that and drops the ad page. The ad slot exists only
 * while nativeAdView is non-null, and the adapter, isAdPosition and notifyBannerChanged all shift
 * positions around adPosition on that condition.
 */
package banner

import ad.state.AdFactory
import ad.state.AdListenerAdapter
import ad.state.AdRequest
import ad.state.AdState
import ad.tracking.BaseAdTracker
import ad.tracking.KeywordsHelper
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Constraints
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.viewpager2.widget.ViewPager2
import app.ad.nativead.NativeAdLoader
import app.ext.postDebounced
import app.image.load.ImageLoader
import app.ui.binding.ListItemBinding
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBannerImage
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBannerMetadata
import com.welsavo.widget.viewpager2.NestedScrollableHost
import java.util.concurrent.TimeUnit
import base.BaseListAdapter
import base.BaseViewHolder
import app.logging.Logger

/**
 * Holds the pager through scrollHost and, on top of it, the dot row plus a separately placed
 * selected indicator.
 */
class BannerCarouselView : ConstraintLayout {

    companion object {
        private val TAG = javaClass.simpleName
    }

    /**
     * Diameter in pixels of each unselected dot, also used as the selected indicator's base width
     * and height.
     */
    private var indicatorSize = 0

    /**
     * Applied on both sides of each dot, so one dot slot spans indicatorSize + 2 *
     * indicatorMargin.
     */
    private var indicatorMargin = 0

    @ColorInt
    private var indicatorColor = 0

    /**
     * Created lazily by ensureSelectedIndicator when non-empty data first arrives, and never
     * removed afterwards.
     */
    private var selectedIndicator: ImageView? = null

    private var selectedIndicatorWidth = 0
    private var selectedIndicatorHeight = 0

    @ColorInt
    private var selectedIndicatorColor = 0

    /**
     * Registered on attach and unregistered on detach, so scroll events reach the springs and the
     * timer only while on window.
     */
    private val pageChangeCallback = createPageChangeCallback()

    private val adapter = BannerAdapter()

    /**
     * Both springs exist only after ensureSelectedIndicator has run; before that, onPageScrolled
     * skips them through the safe calls.
     */
    private var translationSpring: SpringAnimation? = null
    private var widthSpring: SpringAnimation? = null

    /**
     * Non-null exactly while a five second advance is pending; startAutoScroll uses it to avoid
     * scheduling twice.
     */
    private var autoScrollSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    private var userSubscription: io.reactivex.rxjava3.disposables.Disposable? = null

    /**
     * Declared before pager, because the pager initializer adds itself to this host.
     */
    private val scrollHost: NestedScrollableHost = NestedScrollableHost(context)

    /**
     * Property initializers run in order, so adapter already exists when the pager binds to it.
     */
    private val pager: ViewPager2 =
        ViewPager2(context).apply {
            setPageTransformer { page, position -> applyPageTransform(page, position) }
            adapter = this@BannerCarouselView.adapter
        }.also {
            // Reports the adapter position, which counts the ad page, not the index into the
            // banner list.
            adapter.setItemClickListener(object : BaseListAdapter.ItemClickListener<QuavoNiaBanner> {
                override fun onItemClick(position: Int, view: View, data: QuavoNiaBanner, name: String?) {
                    bannerItemClickListener?.invoke(
                        position,
                        data
                    )
                }
            })
            // -1 is MATCH_PARENT for both dimensions.
            val params = ViewGroup.LayoutParams(-1, -1)
            scrollHost.addView(it, params)
        }

    private val indicatorContainer: LinearLayout

    var bannerItemClickListener: ((Int, QuavoNiaBanner) -> Unit)? = null
    var bannerItemChangeListener: ((Int, QuavoNiaBanner) -> Unit)? = null

    /**
     * Adapter position of the ad page; setData sets it to half the banner count, so 5 banners give
     * 2 and 0 give 0.
     */
    private var adPosition: Int = 0
    /**
     * Synthetic banner describing the ad; it is filled in when the ad shows and reported in place
     * of list data at the ad position.
     */
    private var adBanner: QuavoNiaBanner = QuavoNiaBanner()
    private var nativeAdLoader: NativeAdLoader? = null
    /**
     * Holding this view is what turns the ad slot on: item count, view types and position shifting
     * all check it.
     */
    private var nativeAdView: View? = null

    constructor(context: Context) : super(context) {
        indicatorSize = context.resources.getDimension(R.dimen.banner_indicator_size).toInt()
        indicatorMargin = context.resources.getDimension(R.dimen.banner_indicator_margin).toInt()

        indicatorColor = ContextCompat.getColor(context, R.color.binge_tv_gray_27)

        selectedIndicatorWidth = indicatorSize
        selectedIndicatorHeight = selectedIndicatorWidth
        selectedIndicatorColor = ContextCompat.getColor(context, R.color.binge_tv_gray_3e)

        // Full width and wrap content height; the real height comes from the ratio constraint on
        // the scroll host.
        layoutParams = ViewGroup.LayoutParams(-1, -2)

        // Zero by zero with all four edges pinned lets the ratio decide the size, so at 1000 px
        // wide the pager is 556 px high.
        val scrollParam = Constraints.LayoutParams(0, 0).apply {
            dimensionRatio = "1000:556"
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }

        // Needs a generated id because the selected indicator constrains itself to this
        // container's edges.
        indicatorContainer = LinearLayout(context).apply {
            id = View.generateViewId()
        }

        addView(scrollHost, scrollParam)
        addView(indicatorContainer, createIndicatorLayoutParams())
    }

    /**
     * Builds the plain view first, then creates the ad loader when ads are enabled; the fetch
     * itself waits until the user stream reports a non-VIP user after attach.
     */
    constructor(context: Context, isAdEnabled: Boolean) : this(context) {
        if (isAdEnabled && nativeAdLoader == null) {
            loadNativeAd()
        }
    }

    // Parallax: the banner image moves at half the page speed.
    private fun applyPageTransform(page: View, position: Float) {
        // Positions outside (-1, 1) are off-screen pages and are left alone. For example, a page
        // at position 0.5 with a 1000 px image shifts the image by -250 px.
        val view = page.findViewById<View>(R.id.banner_image)
        if (view != null && position > -1.0f && position < 1.0f) {
            view.translationX = -(position * view.width * 0.5f)
        }
    }

    /**
     * Moves the indicator from scroll progress and ties auto-scroll to the scroll state.
     */
    private fun createPageChangeCallback(): ViewPager2.OnPageChangeCallback = object :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // Idle means a drag or a programmatic scroll has settled, so the settled page is
            // reported and the next timer begins. Any other state cancels the timer, so it never
            // fires during a gesture.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                notifyBannerChanged()
                startAutoScroll()
            } else {
                cancelAutoScroll()
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // Width of one dot slot. selectedIndicatorWidth equals indicatorSize, so with 8 px
            // dots and 4 px margins a slot is 16 px.
            val indicatorWidth = selectedIndicatorWidth + indicatorMargin * 2
            // This local copy shadows the field, so widening it for the mid-swipe case leaves the
            // stored base width unchanged.
            var selectedIndicatorWidth = this@BannerCarouselView.selectedIndicatorWidth

            // While between two pages the selected indicator is stretched over both slots.
            val finalTranslation = when {
                // Near the start of a swipe the indicator stays on the current slot: with 16 px
                // slots, position 2 and offset 0.05 give translation 32 and width 8.
                positionOffset >= 0.0f && positionOffset < 0.1f -> {
                    position * indicatorWidth
                }
                // In the middle of a swipe the translation is still 32, but the width becomes (8 +
                // 4) * 2 = 24, covering the current dot and reaching into the next.
                positionOffset in 0.1f..0.9f -> {
                    selectedIndicatorWidth = (selectedIndicatorWidth + indicatorMargin) * 2

                    position * indicatorWidth
                }
                else -> (position + 1) * indicatorWidth
            }.toFloat()
            // Past an offset of 0.9 the translation moves to the next slot, 3 * 16 = 48 px, and
            // the width returns to its base value.
            val finalWidth = selectedIndicatorWidth.toFloat()

            // Retargets only when the target has changed, and starts the spring only if it is
            // idle, so repeated callbacks with the same target do not restart the motion.
            translationSpring?.let { spring ->
                if (spring.spring.finalPosition != finalTranslation) {
                    spring.spring.finalPosition = finalTranslation
                }
                if (!spring.isRunning) {
                    spring.start()
                }
            }

            // The width animates through IndicatorWidthProperty, which rewrites the layout params,
            // so each frame requests a layout.
            widthSpring?.let { spring ->
                if (spring.spring.finalPosition != finalWidth) {
                    spring.spring.finalPosition = finalWidth
                }
                if (!spring.isRunning) {
                    spring.start()
                }
            }
        }
    }

    /**
     * For VIP users the ad page is dropped and the dots are rebuilt to match. For other users a
     * load runs only if no ad view is held yet.
     */
    private fun updateVipState(isVIP: Boolean) {
        if (isVIP) {
            resetNativeAd()
            adapter.notifyDataSetChanged()
            rebuildIndicators(adapter.itemCount)
        } else {
            if (nativeAdView == null) {
                nativeAdLoader?.load()
            }
        }
    }

    /**
     * Rebuilt from scratch whenever the item count may change, so the dot count equals
     * adapter.itemCount, including the ad page.
     */
    private fun rebuildIndicators(count: Int) {
        indicatorContainer.removeAllViews()

        for (i in 0 until count) {
            val indicator = ImageView(context).apply {
                tag = i
                // The cast requires shape_rectangle to inflate to a GradientDrawable; a corner
                // radius of half the size makes each dot a circle.
                background = ContextCompat.getDrawable(context, R.drawable.shape_rectangle)
                (background as GradientDrawable).apply {
                    cornerRadius = indicatorSize * 0.5f
                    setColor(indicatorColor)
                }
            }

            val layoutParams = LinearLayout.LayoutParams(indicatorSize, indicatorSize).apply {
                setMargins(indicatorMargin, 0, indicatorMargin, 0)
            }
            indicatorContainer.addView(indicator, layoutParams)
        }
    }

    /**
     * Adds one overlay indicator aligned to the container's start and centred vertically on it,
     * then creates the two springs that move and stretch it.
     */
    private fun ensureSelectedIndicator() {
        if (selectedIndicator == null) {
            selectedIndicator = ImageView(context).apply {
                background = ContextCompat.getDrawable(context, R.drawable.shape_rectangle)
                (background as GradientDrawable).apply {
                    cornerRadius = selectedIndicatorWidth * 0.5f
                    setColor(selectedIndicatorColor)
                }
            }.also {
                val params = ConstraintLayout.LayoutParams(selectedIndicatorWidth, selectedIndicatorHeight).apply {
                    topToTop = indicatorContainer.id
                    bottomToBottom = indicatorContainer.id
                    startToStart = indicatorContainer.id
                    // Uses the same start margin as the first dot, so translation 0 lands on slot
                    // 0 and each further slot is one slot width on.
                    marginStart = indicatorMargin
                }
                addView(it, params)

                // Stiffness 300 with no bounce lets the indicator glide to each target without
                // overshooting.
                translationSpring = SpringAnimation(it, DynamicAnimation.TRANSLATION_X).apply {
                    spring = SpringForce().apply {
                        finalPosition = 0.0f
                        dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
                        stiffness = 300.0f
                    }
                }
                widthSpring = SpringAnimation(it, IndicatorWidthProperty()).apply {
                    spring = SpringForce().apply {
                        // The initial target of 0 is never used, because onPageScrolled retargets
                        // the spring before it first starts it.
                        finalPosition = 0.0f
                        dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
                        stiffness = 300.0f
                    }
                }
            }
        }
    }

    /**
     * Builds the ad and its loader without fetching; the fetch happens in updateVipState.
     */
    private fun loadNativeAd() {
        val recommendAd = AdFactory.newRewardAd(
            context,
            "/YOUR_NETWORK_CODE/App_Native/Android_NativeAD_IndexHeader",
            KeywordsHelper.loadKeywords(context)
        )
        nativeAdLoader = NativeAdLoader(
            recommendAd,
            object : AdListenerAdapter<AdRequest.RecommendBannerRequest, AdState.RecommendBannerState>() {
                override fun onShowSuccess(
                    adRequest: AdRequest.RecommendBannerRequest,
                    adState: AdState.RecommendBannerState
                ) {
                    super.onShowSuccess(adRequest, adState)
                    // Wraps the ad's title and URL in a banner, so the change and click listeners
                    // receive the same type as list data.
                    val metadata = QuavoNiaBannerMetadata(
                        quavoNiaTypes = mutableListOf("原生廣告"),
                        description = adState.nativeAdBridge?.info?.title.orEmpty(),
                        image = QuavoNiaBannerImage(url = adState.nativeAdBridge?.info?.clickDestinationUrl.orEmpty())
                    )
                    adBanner = QuavoNiaBanner(metadata = metadata)
                    // Setting this view is what makes the adapter insert the ad page, so the data
                    // refresh and the dot rebuild must come after it.
                    nativeAdView = adState.view
                    adapter.notifyDataSetChanged()
                    rebuildIndicators(adapter.itemCount)
                }
            },
            object : BaseAdTracker<AdState.RecommendBannerState>("native_ad_home_page_banner") {
                override fun onClicked(adState: AdState.RecommendBannerState) {
                    super.onClicked(adState)
                    // Ad clicks arrive through the tracker rather than the adapter and are
                    // reported at adPosition with the synthetic banner.
                    bannerItemClickListener?.invoke(adPosition, adBanner)
                }
            }
        )
    }

    /**
     * Returns false whenever no ad view is held, so every position then maps straight to a banner.
     */
    private fun isAdPosition(position: Int): Boolean {
        return nativeAdView != null && position == adPosition
    }

    private fun cancelAutoScroll() {
        autoScrollSubscription?.dispose()
        autoScrollSubscription = null
    }

    /**
     * Each attach replaces this subscription and each detach disposes it. VIP changes are observed
     * on the main thread because they touch views.
     */
    private fun subscribeUser() {
        userSubscription = App.userRepository().userObservable
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                updateVipState(it.isVip())
            }) {
                Logger.d(TAG, " register user observable occur exception. $it")
                it.printStackTrace()
            }
    }

    /**
     * Clearing the view removes the ad slot from the item count, so callers must refresh the
     * adapter and the dots afterwards.
     */
    private fun resetNativeAd() {
        nativeAdView = null
        nativeAdLoader?.destroy()
    }

    /**
     * Exposes layoutParams.width as an animatable float, so the width spring can resize the
     * indicator.
     */
    private class IndicatorWidthProperty : FloatPropertyCompat<ImageView>("IndicatorWidth") {
        override fun getValue(indicator: ImageView): Float {
            return indicator.layoutParams.width.toFloat()
        }

        override fun setValue(indicator: ImageView, value: Float) {
            indicator.layoutParams.width = value.toInt()
            indicator.requestLayout()
        }
    }

    /**
     * Uses a one-shot timer rather than an interval: after five seconds it advances one page, and
     * the idle state that follows schedules the next one.
     */
    private fun startAutoScroll() {
        if (autoScrollSubscription != null) {
            return
        }

        autoScrollSubscription = io.reactivex.rxjava3.core.Single.timer(5_000L, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                // Clearing the subscription first lets the idle callback from this page change
                // schedule a fresh timer.
                cancelAutoScroll()
                // Wraps to the first page: with 3 items and the pager on page 2, the next index 3
                // becomes 0.
                var nextIndex = pager.currentItem + 1
                if (nextIndex >= adapter.itemCount) {
                    nextIndex = 0
                }
                pager.currentItem = nextIndex
            }) {
                it.printStackTrace()
            }
    }

    /**
     * Reports the synthetic banner for the ad page; other positions go through the position shift
     * in getBannerAt.
     */
    fun notifyBannerChanged() {
        val position = pager.currentItem
        val banner = if (isAdPosition(position)) adBanner else adapter.getBannerAt(position)
        bannerItemChangeListener?.invoke(position, banner)
    }

    // view section

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pager.apply {
            registerOnPageChangeCallback(pageChangeCallback)
            requestLayout()
        }
        subscribeUser()
        startAutoScroll()
        // Reports the current banner once, shortly after attaching, because no idle callback
        // arrives until the user or the timer scrolls.
        postDebounced(2000L) { notifyBannerChanged() }
    }

    /**
     * Undoes the attach work and drops the ad page, refreshing the adapter and the dots so
     * positions no longer include it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        userSubscription?.dispose()
        resetNativeAd()
        adapter.notifyDataSetChanged()
        rebuildIndicators(adapter.itemCount)
        cancelAutoScroll()
        pager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    fun setData(banners: List<QuavoNiaBanner>) {
        // The timer is cancelled here and restarted below while attached. Otherwise it starts on
        // attach.
        cancelAutoScroll()
        // Places the ad slot in the middle of the new list, so 5 banners give adPosition 2.
        adPosition = banners.size / 2
        adapter.setItems(banners)
        adapter.notifyDataSetChanged()
        rebuildIndicators(adapter.itemCount)
        if (banners.isNotEmpty()) {
            // The selected indicator is added only once there is a page for it to point at.
            ensureSelectedIndicator()
        }
        if (isAttachedToWindow) {
            startAutoScroll()
        }
    }

    /**
     * Pins the dot row to the bottom-start corner, using the normal margin at the bottom and the
     * large margin on the left.
     */
    private fun createIndicatorLayoutParams(): Constraints.LayoutParams = Constraints.LayoutParams(
        ConstraintLayout.LayoutParams.WRAP_CONTENT,
        ConstraintLayout.LayoutParams.WRAP_CONTENT
    ).apply {
        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        bottomMargin = resources.getDimension(R.dimen.margin_normal).toInt()
        leftMargin = resources.getDimension(R.dimen.margin_large).toInt()
    }

    /**
     * Declared inner so it can read nativeAdView and adPosition directly.
     */
    private inner class BannerAdapter
        : BaseListAdapter<QuavoNiaBanner, BaseViewHolder>() {

        // With 4 items, adPosition 2 and an ad held, the count is 5: position 2 is the ad, 3 maps
        // to items[2] and 4 to items[3]. An out-of-range position yields an empty banner instead
        // of throwing.
        fun getBannerAt(position: Int): QuavoNiaBanner {
            if (isAdPosition(position)) {
                return adBanner
            }
            // Items after the ad slot are shifted by one.
            val p = if (nativeAdView != null && position > adPosition) {
                position - 1
            } else {
                position
            }
            return items.getOrNull(p) ?: QuavoNiaBanner()
        }

        // Adds one page for the ad only while an ad view is held.
        override fun getItemCount(): Int = items.size + if (nativeAdView != null) 1 else 0

        // View type 1 is the ad page and 0 is a normal banner.
        override fun getItemViewType(position: Int): Int {
            return if (isAdPosition(position)) {
                1
            } else {
                0
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val adView = nativeAdView
            // Falls back to a banner holder when no ad view is held, even for type 1.
            return if (viewType == 1 && adView != null) {
                // Makes the ad view fill the page and centres it within a FrameLayout parent.
                nativeAdView?.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER
                )
                AdViewHolder(adView)
            } else {
                BannerViewHolder(
                    ListItemBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                )
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val banner = getBannerAt(position)
            if (holder is BannerViewHolder) {
                holder.bind(banner)
            }
            // Also runs for ad holders, passing the synthetic banner.
            dispatchItemClick(position, holder.itemView, banner)
        }

        inner class AdViewHolder(itemView: View) : BaseViewHolder(itemView)

        inner class BannerViewHolder(private val binding: ListItemBinding) :
            BaseViewHolder(binding.root) {
            /**
             * Loads the image centre-cropped over a placeholder and shows the description as the
             * title.
             */
            fun bind(data: QuavoNiaBanner) {
                ImageLoader.with(itemView.context)
                    .load(data.metadata.image.url)
                    .placeholder(R.drawable.img_home_placeholder)
                    .centerCrop()
                    .into(binding.rightIcon)
                binding.titleText.text = data.metadata.description
            }
        }
    }
}
