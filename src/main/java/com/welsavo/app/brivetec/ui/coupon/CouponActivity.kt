/*
 * Shows the user's coupons in a pull-to-refresh list and handles taps on them. onCreate builds the
 * list, subscribes to three view model streams and requests the first page. View state switches
 * between the list and the empty title, flow state drives the refresh spinner, the list contents
 * and error handling, and the brightness stream sets window brightness. A coupon with a redirect
 * URL opens a dialog that leads to that URL, possibly after copying its code; a coupon without one
 * shows its code at full brightness until the dialog callback turns that off.
 */
package com.welsavo.app.brivetec.ui.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.entity.coupon.Coupon
import com.google.firebase.analytics.FirebaseAnalytics
import app.coupon.ui.CouponAdapter
import app.ui.binding.RefreshListBinding
import app.ui.decoration.VerticalListSpacingDecoration
import app.widget.AppDialogs
import app.error.ErrorHandlerChain
import base.BaseListAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import coupon.state.CouponAction
import coupon.state.CouponState
import app.support.isNotBlankText
import util.ClipboardPolicy
import util.DimensionUtil
import app.logging.Logger

class CouponActivity : LineBaseActivity() {
    private val tag = CouponActivity::class.java.simpleName

    /**
     * Lazy without locking, since it is used only on the main thread; setContentView in onCreate
     * triggers the inflate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { RefreshListBinding.inflate(layoutInflater) }
    /**
     * Reads binding only when its methods run, so building it here does not inflate the layout.
     */
    private val couponView = CouponListView()
    private val viewModel by viewModel<CouponViewModel>()

    companion object {
        fun createIntent(context: Context) = Intent(context, CouponActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Views and observers are ready before the first load, so the states that load produces
        // land on a prepared list.
        setupCouponView()
        observeViewModel()
        loadCoupons()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Coupon Page", null)
    }

    private fun setupCouponView() {
        couponView.setupViews()
        couponView.setOnBackClickListener { onBackClicked(this) }
        couponView.setOnRefreshListener { onRefreshRequested(this) }
        couponView.setOnCouponClickListener { position, view, coupon -> onCouponClicked(this, position, view, coupon) }
    }

    private fun onBackClicked(context: CouponActivity) = context.finish()

    private fun onRefreshRequested(context: CouponActivity) = loadCoupons()

    private fun onCouponClicked(context: CouponActivity, position: Int, view: View, data: Coupon) {
        // copyToClipboard runs before the dialog opens, and its Boolean result picks the
        // copy-style or redirect-style dialog.
        if (data.redirectUrl.isNotBlankText()) {
            context.showRedirectDialog(shouldCopy = ClipboardPolicy.copyToClipboard(context, data.code), url = data.redirectUrl)
        } else {
            // Brightness goes up before the code dialog appears; that dialog's callback sets it
            // back to false.
            viewModel.setHighBrightnessModeEnabled(true)
            context.showCouponDialog(data.code)
        }
    }

    private fun loadCoupons() = viewModel.loadPage()

    private fun observeViewModel() {
        // Each observer is bound to this activity's lifecycle.
        viewModel.viewState.observe(this) { handleViewState(this, it) }
        viewModel.flowState.observe(this) { handleFlowState(this, it) }
        viewModel.highBrightnessModeEnabled.observe(this) { applyHighBrightness(this, it) }
    }

    /**
     * First shows the list and hides the title; Second does the reverse.
     */
    private fun handleViewState(context: CouponActivity, action: CouponAction) = when (action) {
        CouponAction.First -> context.couponView.showCoupons()
        CouponAction.Second -> context.couponView.showEmpty()
    }

    /**
     * Loaded puts the coupons into the adapter, Failed passes its error info to a chain built from
     * the dialog and banner helpers, and the other two states only set the refresh spinner.
     */
    private fun handleFlowState(context: CouponActivity, state: CouponState) = when (state) {
        is CouponState.Loading -> context.couponView.setRefreshing(false)
        is CouponState.Empty -> context.couponView.setRefreshing(true)
        is CouponState.Loaded -> context.couponView.submitCoupons(state.coupons)
        is CouponState.Failed -> ErrorHandlerChain(context.errorDialogHelper, context.bannerHelper).handle(state.errorInfo)
    }

    private fun applyHighBrightness(context: CouponActivity, isHighBrightness: Boolean) = context.window.apply {
        // 1f is full brightness; BRIGHTNESS_OVERRIDE_NONE removes the override so the system
        // setting applies again.
        val brightness = if (isHighBrightness) 1f else WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        // Reassigning attributes calls setAttributes, which is what makes the window apply the
        // changed value.
        attributes = attributes.apply { screenBrightness = brightness }
    }

    private fun CouponActivity.showCouponDialog(code: String) {
        val context = this

        AppDialogs.showCouponCodeDialog(this, code) {
            // Runs from the code dialog's callback and turns the brightness override off.
            context.resetBrightness(context)
        }.show()
    }

    private fun resetBrightness(context: CouponActivity) = context.viewModel.setHighBrightnessModeEnabled(false)

    private fun CouponActivity.showRedirectDialog(shouldCopy: Boolean, url: String) {
        val context = this
        // shouldCopy chooses all four resources together: icon, title, message and button text.
        val iconId = if (shouldCopy) R.drawable.ic_clipboard_copy else R.drawable.ic_url
        val titleResId = if (shouldCopy) R.string.dialog_title_code_28 else R.string.dialog_title_redirect_28
        val msgResId = if (shouldCopy) R.string.dialog_msg_code_28 else R.string.dialog_msg_redirect_28

        val title = getString(titleResId)
        val msg = getString(msgResId)
        val actionText = getString(if (shouldCopy) R.string.coupon_copy_code else R.string.dialog_btn_now)

        AppDialogs.showCouponDialog(
            context, iconId, title, msg, actionText
        ) {
            openRedirectUrl(url, context, it)
        }.show()
    }

    private fun openRedirectUrl(url: String, context: CouponActivity, it: AlertDialog): Boolean {
        openUrl(
            url = url, context = context,
            failMsg = "cannot open: $url"
        )
        return false
    }

    private fun CouponActivity.openUrl(url: String, context: CouponActivity, failMsg: String) {
        // URI_INTENT_SCHEME lets the string be a full intent: URI as well as a plain link.
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        // The lambda is the failure path; it logs failMsg, which includes the URL, under the
        // activity's tag.
        dialogController.startIfAllowed(intent) { onOpenFailed(context, failMsg) }
    }

    private fun onOpenFailed(context: CouponActivity, failMsg: String) = Logger.e(context.tag, failMsg)

    inner class CouponListView {
        private val adapter = CouponAdapter()

        fun setupViews() {
            with(binding) {
                emptyView.toolbarTitle.text = getString(R.string.toolbar_title_coupon_22)
                emptyView.toolbarTitle.isVisible = true
                emptyView.toolbarBack.isVisible = true
                // The spinner scales in and moves from offset 0 to 20 dp, converted to pixels.
                refresh.setProgressViewOffset(true, 0, DimensionUtil.dpToPx(20f))
                list.layoutManager = LinearLayoutManager(this@CouponActivity)
                val spaceV = list.resources.getDimension(R.dimen.linear_list_small_space)
                val spaceH = list.resources.getDimension(R.dimen.saved_clip_recycler_view_space)
                // The small list space sets the gap between items, above the first and below the
                // last; the other dimension pads both sides.
                val decoration = VerticalListSpacingDecoration.Builder()
                        .setGapSpace(spaceV)
                        .setFirstTopSpace(spaceV)
                        .setLastBottomSpace(spaceV)
                        .setStartSpace(spaceH)
                        .setEndSpace(spaceH)
                        .build()
                list.addItemDecoration(decoration)
                list.adapter = adapter
            }
        }

        fun setOnBackClickListener(listener: (v: View) -> Unit) {
            binding.emptyView.toolbarBack.setOnClickListener(listener)
        }

        fun setOnCouponClickListener(clickListener: (position: Int, view: View, data: Coupon) -> Unit) {
            // Wraps the adapter's four-argument callback and drops the name argument.
            adapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<Coupon> {
                override fun onItemClick(position: Int, view: View, data: Coupon, name: String?) {
                    clickListener.invoke(position, view, data)
                }
            })
        }

        fun submitCoupons(coupons: List<Coupon>) = adapter.setItems(coupons)

        fun setOnRefreshListener(listener: () -> Unit) {
            binding.refresh.setOnRefreshListener(listener)
        }

        fun setRefreshing(isRefresh: Boolean) {
            binding.refresh.isRefreshing = isRefresh
        }

        // showCoupons and showEmpty always give the list and the title opposite visibility.
        fun showCoupons() {
            with(binding) {
                list.visibility = View.VISIBLE
                title.visibility = View.GONE
            }
        }

        fun showEmpty() {
            with(binding) {
                list.visibility = View.GONE
                title.visibility = View.VISIBLE
            }
        }
    }
}
