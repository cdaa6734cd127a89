package com.welsavo.app.brivetec.ui.purchase.thirdparty

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.caption.TextViewHolder
import app.navigation.args.PackageKeys
import app.ui.binding.LabelBinding
import app.ui.binding.PageDetailBinding
import app.widget.AppDialogs
import base.BaseListAdapter
import base.TitledFragment
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseFragment
import com.welsavo.app.brivetec.entity.purchase.Item
import com.welsavo.app.brivetec.ui.purchase.entity.PackageType
import com.welsavo.app.brivetec.ui.purchase.thirdparty.ThirdPartyOffersViewModel.PurchaseEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * The items of one third-party package and the purchase button of the selected item. The package
 * comes in the arguments as a [PackageType.ThirdParty] under [PackageKeys.packageTypeKey].
 */
class ThirdPartyOffersFragment : LineBaseFragment(), TitledFragment {

    private val viewModel by viewModel<ThirdPartyOffersViewModel> { createOffersParameters() }
    private lateinit var binding: PageDetailBinding
    private val itemAdapter = ItemAdapter()

    /** The button's action for the selected item; null while the item can't be bought. */
    private var buttonAction: (() -> Unit)? = null

    override val title: String
        get() = packageArgument()?.packageName ?: ""

    private fun packageArgument(): PackageType.ThirdParty? {
        return arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(PackageKeys.packageTypeKey, PackageType.ThirdParty::class.java)
            } else {
                bundle.getParcelable<Parcelable>(PackageKeys.packageTypeKey) as? PackageType.ThirdParty
            }
        }
    }

    // The view model takes the package id, the package name and the navigator, in this order.
    private fun createOffersParameters(): ParametersHolder {
        val pkg = packageArgument()
        return parametersOf(pkg?.packageId ?: 0, pkg?.packageName ?: "", navigator)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.doOnCreate()
        viewModel.fetchData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PageDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            recyclerView.adapter = itemAdapter
            itemAdapter.setItemClickListener { _, _, item, _ -> viewModel.onItemClick(item) }
            button.isEnabled = false
            button.setOnClickListener { buttonAction?.invoke() }
            refreshLayout.setOnRefreshListener { viewModel.fetchData() }
            headerBinding.button.setOnClickListener { viewModel.fetchData() }
            footerBinding.button.setOnClickListener { requireActivity().finish() }
            emptyText.setOnClickListener { viewModel.customerServiceClick() }
        }
        viewModel.refreshStatus.observe(viewLifecycleOwner) { binding.refreshLayout.isRefreshing = it }
        viewModel.sceneState.observe(viewLifecycleOwner) { bindScene(it) }
        viewModel.selectedItemAction.observe(viewLifecycleOwner) { bindItemAction(it) }
    }

    private fun bindScene(scene: PurchaseEvent) {
        binding.content.visibility = if (scene is PurchaseEvent.ShowContent) View.VISIBLE else View.GONE
        binding.headerBinding.root.visibility = if (scene is PurchaseEvent.ShowError) View.VISIBLE else View.GONE
        binding.footerBinding.root.visibility = if (scene is PurchaseEvent.ShowNotFound) View.VISIBLE else View.GONE
        when (scene) {
            is PurchaseEvent.ShowContent -> {
                itemAdapter.setItems(scene.pkg.items.orEmpty())
                viewModel.selectDefaultItem(scene)
            }
            is PurchaseEvent.ShowNewPurchaseDialog -> showDialog(scene.title, scene.message)
            is PurchaseEvent.ShowSyncError, is PurchaseEvent.ShowPurchaseError ->
                showDialog(getString(R.string.package_payment_fail_label), getString(R.string.package_payment_fail_msg))
            else -> Unit
        }
    }

    /**
     * A new purchase, a plan change and a restore have a button action; an item already
     * subscribed, bought on another platform or with no rule to change to has none.
     */
    private fun bindItemAction(state: ItemPurchaseState) {
        buttonAction = when (state) {
            is ItemPurchaseState.OfferChangeState -> { { viewModel.newPurchase(requireActivity(), state.offer) } }
            is ItemPurchaseState.PurchaseCompletedState -> {
                { viewModel.changeSubscription(requireActivity(), state.offer, state.changeRule, state.purchase) }
            }
            is ItemPurchaseState.OfferRestoreState -> { { viewModel.completePurchase(state.offer) } }
            else -> null
        }
        binding.button.isEnabled = buttonAction != null
        binding.titleText.text = state.item.name
    }

    private fun showDialog(title: String, message: String) {
        AppDialogs.showCommonDialogWithDefaults(
            activity = requireActivity(),
            title = title,
            message = message,
            action = getString(android.R.string.ok),
        ).show()
    }

    /** The package's items by name; a tap selects the item. */
    private class ItemAdapter : BaseListAdapter<Item, TextViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder =
            TextViewHolder(LabelBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
            val item = getItem(position)
            holder.bindText(item.name)
            bindItemClick(position, holder.itemView, item)
        }
    }
}
