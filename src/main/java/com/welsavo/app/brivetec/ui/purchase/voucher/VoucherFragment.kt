/*
 * Shows the details of one voucher package and runs its purchase flow. A PackageType.Voucher read
 * from the fragment arguments supplies the package id and drama id, which are passed with the
 * tracker to VoucherViewModel as Koin parameters. The view model's packageData and scene LiveData
 * are observed, and each value is handed to the inner VoucherViews, which writes it into the
 * PageDetailBinding and opens the result dialogs. Because VoucherViews reads the lateinit binding,
 * onCreateView must run before anything in it is called.
 */
package com.welsavo.app.brivetec.ui.purchase.voucher

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.navigation.args.PackageKeys
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseFragment
import com.welsavo.app.brivetec.entity.purchase.Package
import com.welsavo.app.brivetec.ui.purchase.entity.PackageType
import app.ui.binding.PageDetailBinding
import app.ui.decoration.FullGridSpacingDecoration
import app.widget.AppDialogs
import app.image.load.ImageLoader
import app.list.AltStringListAdapter
import app.list.StringListAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import purchase.state2.PurchaseState
import base.TitledFragment
import util.DimensionUtil

class VoucherFragment : LineBaseFragment(), TitledFragment {
    /**
     * Created lazily on first access, so the arguments must already be set when onViewCreated
     * first reaches it.
     */
    private val viewModel by viewModel<VoucherViewModel> { createVoucherParameters() }
    private lateinit var binding: PageDetailBinding
    private val views = VoucherViews()

    /**
     * Falls back to an empty title when no voucher argument is present.
     */
    override val title: String
        get() = voucherArgument()?.packageName ?: ""

    /**
     * From API 33 on, the class-typed getParcelable is used. Older versions read the value untyped
     * and safe-cast it, so a missing key or a different Parcelable gives null.
     */
    private fun voucherArgument(): PackageType.Voucher? {
        return arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(PackageKeys.packageTypeKey, PackageType.Voucher::class.java)
            } else {
                bundle.getParcelable<Parcelable>(PackageKeys.packageTypeKey) as? PackageType.Voucher
            }
        }
    }

    /**
     * A missing argument does not throw; it falls back to packageId 0 and an empty dramaId.
     */
    private fun createVoucherParameters(): ParametersHolder {
        val voucher = voucherArgument()
        val packageId = voucher?.packageId ?: 0
        val dramaId = voucher?.dramaId ?: ""

        return parametersOf(
            packageId,
            dramaId,
            tracker
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = PageDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // bindListeners ends with setLoading(true), so the refresh spinner shows until the first
        // scene value from observeData resets it.
        views.bindListeners()
        observeData()

        // Runs each time the view is created, not once per fragment instance.
        viewModel.tracePageView()
    }

    private fun observeData() {
        viewModel.apply {
            // Both observers are bound to viewLifecycleOwner, so they stop when the view is
            // destroyed and are not doubled when it is recreated.
            packageData.observe(viewLifecycleOwner) { bindPackage(it) }
            scene.observe(viewLifecycleOwner) { bindScene(it) }
        }
    }

    private fun bindPackage(data: Package) {
        views.setBenefits(data.lineItemsHtml)
        // Without a first item the views are reset to empty values
        data.items?.firstOrNull().let { item ->
            views.loadImage(item?.posterUrl ?: "")
            views.setName(item?.name ?: "")
            views.setCurrentPrice(item?.priceText ?: "")
            views.setOriginPrice(item?.previousPriceText ?: "")
            views.setMemos(item?.memoItemsHtml ?: emptyList())
        }
    }

    /**
     * Each visibility flag tests its own state type, so at most one of content, header, footer and
     * spinner is on. For Purchased, all four are off and only the dialog below shows.
     */
    private fun bindScene(state: PurchaseState) {
        views.setContentVisible(state is PurchaseState.Idle)
        views.setSectionVisible(state is PurchaseState.Error)
        views.setMemoVisible(state is PurchaseState.NoSuchPackage)
        views.setLoading(state is PurchaseState.LoadingData)
        // States not listed here only change visibility.
        when {
            state is PurchaseState.Purchased -> views.showPurchased()
            state is PurchaseState.PurchaseFailed -> views.showPurchaseFailed()
            state is PurchaseState.PurchaseSuccessful -> views.showPurchaseSuccess(state.title, state.message)
        }
    }

    /**
     * Declared inner so it can read the fragment's binding and viewModel.
     */
    private inner class VoucherViews {
        val benefitsAdapter = StringListAdapter()
        val memoAdapter = AltStringListAdapter()
        fun bindListeners() {
            binding.apply {
                // Passes the host activity and the button's current label to the purchase call.
                button.setOnClickListener { viewModel.purchaseProducts(requireActivity(), button.text.toString()) }
                recyclerView.apply {
                    adapter = benefitsAdapter
                    // No space above the first item or below the last. Between items the gaps are
                    // 6 horizontally and 12 vertically, converted by DimensionUtil.getDimen.
                    addItemDecoration(
                        FullGridSpacingDecoration.Builder()
                            .setFirstTopSpace(0f)
                            .setLastBottomSpace(0f)
                            .setStartEndGapSpace(DimensionUtil.getDimen(6f))
                            .setTopBottomGapSpace(DimensionUtil.getDimen(12f))
                            .build()
                    )
                }
                // The header is visible only in the Error state; its button retries with the same
                // refresh as pull-to-refresh.
                headerBinding.button.setOnClickListener { viewModel.refresh() }
                subtitleText.setOnClickListener { viewModel.showVoucherTerms() }

                emptyText.setOnClickListener {
                    viewModel.customerServiceClick()
                }

                secondList.adapter = memoAdapter
                // The footer is visible only in the NoSuchPackage state; its button closes the
                // hosting activity.
                footerBinding.button.setOnClickListener { requireActivity().finish() }
                refreshLayout.setOnRefreshListener { viewModel.refresh() }
                setLoading(true)
            }
        }

        fun setBenefits(benefits: List<String>) = benefitsAdapter.setItems(benefits)
        fun setCurrentPrice(currentPrice: String) {
            binding.titleText.text = currentPrice
        }

        fun loadImage(imageUrl: String) {
            // Center-crops the poster into iconImage, with the poster placeholder drawable set on
            // the request.
            ImageLoader.with(this@VoucherFragment).load(imageUrl).placeholder(R.drawable.placeholder_poster)
                .centerCrop().into(binding.iconImage)
        }

        fun setName(name: String) {
            binding.priceText.text = name
        }

        fun setOriginPrice(originPrice: String) {
            binding.strikeText.text = originPrice
        }

        fun setContentVisible(visible: Boolean) {
            binding.content.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setSectionVisible(visible: Boolean) {
            binding.headerBinding.root.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setMemos(memos: List<String>) = memoAdapter.setItems(memos)

        fun setMemoVisible(visible: Boolean) {
            binding.footerBinding.root.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setLoading(visible: Boolean) {
            binding.refreshLayout.isRefreshing = visible
        }

        /**
         * Both buttons call showContent to leave the failure state. The cancel button also opens
         * customer service first.
         */
        fun showPurchaseFailed() {
            viewModel.tracePurchaseFailed()
            AppDialogs.showCommonDialogWithDefaults(
                activity = requireActivity(),
                drawableResId = R.drawable.img_contact_cs,
                dismissible = true,
                title = getString(R.string.package_payment_fail_label),
                message = getString(R.string.package_payment_fail_msg),
                action = getString(R.string.package_payment_receipt_label),
                actionHandler = {
                    viewModel.showContent()
                    false
                },
                cancel = getString(R.string.package_payment_contact_label),
                cancelHandler = {
                    viewModel.customerServiceClick()
                    viewModel.showContent()
                    false
                },
                canceledOnTouchOutside = false
            ).show()
        }

        /**
         * Title and message come from the PurchaseSuccessful state. Acknowledging closes the
         * activity.
         */
        fun showPurchaseSuccess(title: String, message: String) {
            viewModel.tracePurchaseSuccessful()
            AppDialogs.showCommonDialogWithDefaults(
                activity = requireActivity(),
                drawableResId = R.drawable.img_return_tab_popup,
                dismissible = true,
                title = title,
                message = message,
                action = getString(R.string.common_i_know),
                actionHandler = {
                    requireActivity().finish()
                    true
                },
                canceledOnTouchOutside = false,
            ).show()
        }

        /**
         * Shown when the scene is Purchased. Confirming closes the activity.
         */
        fun showPurchased() {
            viewModel.tracePurchased()
            AppDialogs.showCommonDialogWithDefaults(
                activity = requireActivity(),
                title = getString(R.string.common_label_purchased_failed),
                message = getString(R.string.common_msg_purchased),
                action = getString(R.string.common_label_yes),
                actionHandler = {
                    requireActivity().finish()
                    true
                },
                canceledOnTouchOutside = false
            ).show()
        }
    }
}
