/*
 * Drives the account and personal screen: it inflates ChannelListBinding, forwards taps to
 * PersonalViewModel and draws the view model's LiveData back onto the views. Input goes one way:
 * each view listener set through ViewUpdater calls one view model method, and a few also notify
 * the host Callback. Output goes the other way: observers registered in observeViewModelState pass
 * each emission to a setX method, which maps it onto ViewUpdater calls, dialogs, toasts or App
 * events. The binding must exist before setupInteractions runs, so onCreateView inflates it before
 * onViewCreated wires it. Two fetch timestamps on the view model survive recreation through
 * onSaveInstanceState and restoreStateIfNeeded.
 */
package com.welsavo.app.brivetec.ui.personal

import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.TabEvent
import com.welsavo.app.brivetec.arch.LineBaseFragment
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.widget.QuavoNiaCardView
import com.google.firebase.analytics.FirebaseAnalytics
import app.ui.binding.ChannelListBinding
import app.ui.decoration.HorizontalListSpacingDecoration
import app.widget.AppDialogs
import download2.DownloadQueue
import app.drama3.DramaInfoCopy
import app.error.ErrorHandlerChain
import app.event2.PersonalScreenViewEvent
import base.BaseListAdapter
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.brivetec.player.PipController
import app.ui.renewal.SolviVioActions
import app.support.getVersionCode
import app.user.AccountState
import app.user.LoadState
import app.user.RefreshState
import app.user.ViewData
import util.DimensionUtil
import util.ClipboardPolicy
import app.watchrecord.list.WatchRecordAdapter
import app.image.load.ImageLoader

/**
 * Besides the fragment lifecycle, it receives the SolviVioActions callbacks onShown, onRenewClick,
 * onConfirmClick and onDialogDismiss, overridden near the end.
 */
class PersonalFragment : LineBaseFragment(), SolviVioActions {

    /**
     * Set by the host through setCallback; while it is null, coupon clicks and the logout-complete
     * step are not forwarded outside the fragment.
     */
    private var callback: Callback? = null

    /**
     * Assigned in onCreateView; every ViewUpdater access goes through safe calls, so any update
     * made while it is null changes nothing.
     */
    private var binding: ChannelListBinding? = null

    /**
     * Resolved through Koin on first access, with the fragment's context and tracker passed as
     * constructor parameters.
     */
    private val viewModel: PersonalViewModel by viewModel { parametersOf(context, tracker) }

    /**
     * Built on first use, so even the first dismiss from setFlowState creates it. Being
     * non-cancelable, it can only go away when a later AccountState dismisses it.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(context).apply {
            setMessage(getString(R.string.subscription_toast_login))
            setCancelable(false)
        }
    }

    /**
     * Only this object touches the binding's views, so every change to the screen passes through
     * its methods.
     */
    val viewUpdater = ViewUpdater()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = ChannelListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The restore runs before onStart, so the view model already holds the restored timestamps
        // when screenStart is called.
        restoreStateIfNeeded(savedInstanceState)
        setupInteractions()
        observeViewModelState()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, and not only on first
        // creation.
        viewModel.screenStart()
    }

    private fun restoreStateIfNeeded(savedInstanceState: Bundle?) {
        // The bundle is null on first creation, so the view model keeps its own defaults;
        // Bundle.getLong returns 0 for a missing key.
        savedInstanceState?.apply {
            viewModel.fetchProfileTimestampMillisecond = getLong(KEY_FETCH_PROFILE_TIMESTAMP_MILLIS)
            viewModel.fetchWatchRecordTimestampMillisecond = getLong(KEY_FETCH_WATCH_RECORD_TIMESTAMP_MILLIS)
        }
    }

    private fun setupInteractions() {
        viewUpdater.apply {
            setupRecyclerView()
            setAppVersionClickListener { viewModel.appVersionClick() }
            setRefreshListener { viewModel.refresh() }
            setLoginClickListener { viewModel.loginClick() }
            setUserProfileEditClickListener { viewModel.userProfileEditClick() }
            setPurchaseClickListener {
                // Reads the label last set by setPurchaseText before purchaseClick runs. If the
                // binding is null, calling toString on the null text gives the string "null".
                viewModel.tracePurchaseClickEvent(binding?.episodeText?.text.toString())
                viewModel.purchaseClick()
            }
            setRedeemCodeClickListener { viewModel.redeemCodeClick() }
            setPurchase3rdPartyClickListener { viewModel.purchase3rdPartySubscriptionsClick() }
            setOwnershipClickListener { viewModel.ownershipClick() }
            setDownloadsClickListener { viewModel.downloadsClick() }
            setFavoriteClickListener { viewModel.favoriteClick() }
            setRecordClickListener { viewModel.recordClick() }
            // The clicked item view is dropped; only the position and record reach the view model.
            setItemClickListener { position, _, data -> viewModel.recordItemClick(position, data) }
            setItemInfoClickListener { position, data -> viewModel.recordInfoClick(position, data) }
            setChildLockClickListener { viewModel.childLockClick() }
            setCouponClickListener {
                // The host callback is told first, then the view model, and both run on each tap.
                callback?.onCouponClicked()
                viewModel.couponClick()
            }
            setIntegrateClickListener { viewModel.integrateClick() }
            setInquireIdClickListener { viewModel.inquireIdClick() }
            setCustomerServiceClickListener { viewModel.customerServiceClick() }
            setFeedbackClickListener { viewModel.feedbackClick() }
            setLogoutClickListener { viewModel.logoutClick() }
        }
    }

    private fun observeViewModelState() {
        viewModel.apply {
            // Every observer is bound to viewLifecycleOwner, so it stops when the view is
            // destroyed, while the view model itself lives on.
            couponBadgeVisible.observe(viewLifecycleOwner, viewUpdater::setCouponBadgeVisible)
            updateAvailable.observe(viewLifecycleOwner, viewUpdater::setUpdateAvailableVisible)

            watchRecords.observe(viewLifecycleOwner, viewUpdater::setWatchRecords)
            viewData.observe(viewLifecycleOwner) { setViewData(it) }
            profileState.observe(viewLifecycleOwner) { setProfileState(it) }
            watchRecordState.observe(viewLifecycleOwner) { setWatchRecordState(it) }
            flowState.observe(viewLifecycleOwner) { setFlowState(it) }
            quavoNia.observe(viewLifecycleOwner) { channel ->
                if (channel != null) {
                    traceQuavoNiaImpression()
                }
                viewUpdater.setQuavoNia(channel)
            }
        }
    }

    private fun setViewData(data: ViewData) {
        val membership = data.userIdentify
        viewUpdater.apply {
            // The login flag splits the screen: pull-to-refresh, subscription, logout and child
            // lock appear only when logged in, and the bottom section only when logged out.
            setRefreshEnabled(data.isLogin)
            setSectionVisible(!data.isLogin)
            setSubscriptionVisible(data.isLogin)
            setProfilePicture(data.userPictureUrl)
            setMembershipBadge(membership.color, membership.iconResId, membership.identify)
            setUserName(data.userName)
            setPurchaseText(data.purchaseText)
            setAppVersion(data.appVersion)
            setLogoutVisible(data.isLogin)
            setChildLockVisible(data.isLogin)
        }
    }

    private fun setProfileState(state: RefreshState) {
        // The spinner is set on only for Ready; Empty, Refreshing and Failed all clear it.
        when (state) {
            is RefreshState.Empty -> {
                viewUpdater.setRefreshing(false)
            }
            is RefreshState.Ready -> {
                viewUpdater.setRefreshing(true)
            }
            is RefreshState.Refreshing -> {
                viewUpdater.setRefreshing(false)
                // Refreshing also posts ProfileChanged so other tabs can react to the new profile.
                App.postEvent(TabEvent.ProfileChanged)
            }
            is RefreshState.Failed -> {
                viewUpdater.setRefreshing(false)
                // A new handler chain is built for each failure, and it receives the error info
                // carried by the state.
                ErrorHandlerChain(contextHolder, appHolder).handle(state.errorInfo)
            }
        }
    }

    private fun setWatchRecordState(state: LoadState) {
        // Both views use invisibility rather than gone, so their space stays reserved. Ready is
        // the only state that hides the loading icon and shows the empty view; the other three do
        // the reverse.
        when (state) {
            is LoadState.Empty -> {
                viewUpdater.setWatchRecordLoadingVisible(true)
                viewUpdater.setWatchRecordEmptyVisible(false)
            }
            is LoadState.Ready -> {
                viewUpdater.setWatchRecordLoadingVisible(false)
                viewUpdater.setWatchRecordEmptyVisible(true)
            }
            is LoadState.Loading -> {
                viewUpdater.setWatchRecordLoadingVisible(true)
                viewUpdater.setWatchRecordEmptyVisible(false)
            }
            is LoadState.Failed -> {
                viewUpdater.setWatchRecordLoadingVisible(true)
                viewUpdater.setWatchRecordEmptyVisible(false)
                // Failed keeps the loading layout visible and also passes the error to a fresh
                // handler chain.
                ErrorHandlerChain(contextHolder, appHolder).handle(state.errorInfo)
            }
        }
    }

    private fun handleCopyIdConfirm(dialog: AlertDialog, userID: String) {
        viewModel.copyIdClick()
    }

    @Suppress("ComplexMethod", "ReturnCount")
    private fun setFlowState(state: AccountState) {
        // Progress-dialog rule: Error, Unauthorized and Guest show it; Idle, Loading, Forbidden,
        // ServerError, Banned and NetworkError dismiss it. The remaining states show a dialog or
        // toast, or do nothing.
        when (state) {
            is AccountState.Idle -> {
                progressDialog.dismiss()
            }
            is AccountState.UserChanged -> {
                // If the fragment is detached, the state is dropped and no dialog appears.
                val activity = activity ?: return
                AppDialogs.showMemberNumberDialog(
                    context = activity,
                    memberNumber = state.userId,
                ) { dialog, userID -> handleCopyIdConfirm(dialog, userID) }.show()
            }
            is AccountState.LoggedInUser -> {
                val context = context ?: return
                // The copy result picks which toast text to show: true gives the success string
                // and false the failure string.
                when (ClipboardPolicy.copyToClipboard(context, state.userId)) {
                    true -> R.string.copy_account_number_successful
                    false -> R.string.copy_account_number_failure
                }.also {
                    Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                }
            }
            is AccountState.CheckLogout -> {
                // Local helper used only by the logout dialog's confirm button. It starts the
                // download queue and exits picture-in-picture before asking the view model to log
                // out.
                fun handleLogoutConfirm(
                    activity: FragmentActivity,
                    dialog: AlertDialog,
                ): Boolean {
                    // Both objects are taken from Koin through the activity.
                    activity.get<DownloadQueue>().start()
                    activity.get<PipController>().exit()
                    viewModel.confirmLogout()
                    return false
                }
                val activity = activity ?: return
                AppDialogs.showCommonDialog(
                    activity = activity,
                    displayMessage = state.message,
                    confirmText = activity.getString(R.string.button_confirm_action),
                    confirmButtonClick = { handleLogoutConfirm(activity, it) },
                    cancelText = activity.getString(R.string.operation_cancel),
                    title = activity.getString(R.string.dialog_log_out_title),
                ).show()
            }
            is AccountState.Error -> {
                progressDialog.show()
            }
            is AccountState.Loading -> {
                // Loading marks the end of logout: it tells other tabs the profile changed,
                // notifies the host, then dismisses the progress dialog.
                App.postEvent(TabEvent.ProfileChanged)
                callback?.onLoggedOut()
                progressDialog.dismiss()
            }
            is AccountState.Unauthorized -> {
                progressDialog.show()
            }
            is AccountState.Forbidden -> {
                progressDialog.dismiss()
                // Shows a fixed service-error toast instead of going through the error handler
                // chain.
                Toast.makeText(context, R.string.message_service_error, Toast.LENGTH_SHORT).show()
            }
            is AccountState.ServerError -> {
                progressDialog.dismiss()
                ErrorHandlerChain(contextHolder, appHolder).handle(state.errorInfo)
            }
            is AccountState.Guest -> {
                progressDialog.show()
            }
            is AccountState.Banned -> {
                progressDialog.dismiss()
            }
            is AccountState.NetworkError -> {
                progressDialog.dismiss()
                ErrorHandlerChain(contextHolder, appHolder).handle(state.errorInfo)
            }
            is AccountState.WatchRecordDeleted -> {
                // The view model has already put the remaining records in the list.
            }
            is AccountState.Timeout -> {
                // The timeout dialog offers only a confirm button, and it is also skipped when the
                // fragment is detached.
                val activity = activity ?: return
                AppDialogs.showCommonDialog(
                    activity = activity,
                    displayMessage = activity.getString(R.string.time_out_secondary),
                    confirmText = activity.getString(R.string.zxing_dialog_ok),
                    title = activity.getString(R.string.time_out),
                ).show()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            // These keys are the same ones read in restoreStateIfNeeded, so both timestamps
            // round-trip across recreation.
            putLong(KEY_FETCH_PROFILE_TIMESTAMP_MILLIS, viewModel.fetchProfileTimestampMillisecond)
            putLong(
                KEY_FETCH_WATCH_RECORD_TIMESTAMP_MILLIS,
                viewModel.fetchWatchRecordTimestampMillisecond
            )
        }
    }

    /**
     * An inner class, so it can read the fragment's binding, context and getString. Callers pass
     * plain values and listeners and never touch views directly.
     */
    inner class ViewUpdater {

        /**
         * Created together with ViewUpdater, so the click listeners and the list can be set on it
         * before or after setupRecyclerView attaches it.
         */
        private val adapter = WatchRecordAdapter()

        fun setChildLockVisible(isVisible: Boolean) {
            binding?.durationText?.isVisible = isVisible
        }

        fun setUpdateAvailableVisible(visible: Boolean) {
            // Uses invisibility, so the view keeps its space when no update is available.
            binding?.ratingText?.isInvisible = !visible
        }

        fun setCouponBadgeVisible(isVisible: Boolean) {
            binding?.badgeImage?.isVisible = isVisible
        }

        fun setCouponClickListener(listener: (View) -> Unit) {
            // Each click setter wraps the listener, so the view that was tapped is passed through.
            binding?.infoLayout?.setOnClickListener {
                listener(it)
            }
        }

        fun setCustomerServiceClickListener(listener: (View) -> Unit) {
            binding?.castText?.setOnClickListener {
                listener(it)
            }
        }

        fun setDownloadsClickListener(listener: (View) -> Unit) {
            binding?.actionButton?.setOnClickListener {
                listener(it)
            }
        }

        fun setFavoriteClickListener(listener: (View) -> Unit) {
            binding?.reviewCount?.setOnClickListener {
                listener(it)
            }
        }

        fun setFeedbackClickListener(listener: (View) -> Unit) {
            // The listener is intentionally not bound to any view.
        }

        fun setInquireIdClickListener(listener: (View) -> Unit) {
            binding?.shareText?.setOnClickListener {
                listener(it)
            }
        }

        fun setIntegrateClickListener(listener: (View) -> Unit) {
            binding?.playText?.setOnClickListener {
                listener(it)
            }
        }

        fun setLoginClickListener(listener: (View) -> Unit) {
            binding?.loginButton?.setOnClickListener {
                listener(it)
            }
        }

        fun setSectionVisible(isVisible: Boolean) {
            binding?.bottomLayout?.isVisible = isVisible
        }

        fun setLogoutClickListener(listener: (View) -> Unit) {
            // The logout click and the logout visibility in setLogoutVisible both act on the same
            // view.
            binding?.oldPriceText?.setOnClickListener {
                listener(it)
            }
        }

        fun setLogoutVisible(isVisible: Boolean) {
            binding?.oldPriceText?.isVisible = isVisible
        }

        fun setOwnershipClickListener(listener: (View) -> Unit) {
            binding?.badgeLayout?.setOnClickListener {
                listener(it)
            }
        }

        fun setPurchaseClickListener(listener: (View) -> Unit) {
            binding?.progressLayout?.setOnClickListener {
                listener(it)
            }
        }

        fun setPurchaseText(purchaseText: String) {
            binding?.episodeText?.text = purchaseText
        }

        fun setRecordClickListener(listener: (View) -> Unit) {
            binding?.expiryLayout?.setOnClickListener {
                listener(it)
            }
        }

        fun setWatchRecordLoadingVisible(isVisible: Boolean) {
            binding?.expiryIcon?.isInvisible = !isVisible
        }

        fun setItemInfoClickListener(listener: (Int, DramaInfoCopy) -> Unit) {
            adapter.setOnInfoClickListener(listener)
        }

        fun setItemClickListener(listener: (Int, View, DramaInfoCopy) -> Unit) {
            // Adapts the adapter's listener interface to a plain lambda; the extra name argument
            // is ignored.
            adapter.itemClickListener = object : BaseListAdapter.ItemClickListener<DramaInfoCopy> {
                override fun onItemClick(
                        position: Int, view: View, data: DramaInfoCopy, name: String?) {
                    listener(position, view, data)
                }
            }
        }

        fun setWatchRecordEmptyVisible(isVisible: Boolean) {
            binding?.loadingBar?.isInvisible = !isVisible
        }

        fun setRedeemCodeClickListener(listener: (View) -> Unit) {
            binding?.emptyText?.setOnClickListener {
                listener(it)
            }
        }

        fun setRefreshEnabled(isEnabled: Boolean) {
            binding?.refreshLayout?.isEnabled = isEnabled
        }

        fun setRefreshListener(listener: () -> Unit) {
            binding?.refreshLayout?.setOnRefreshListener {
                listener()
            }
        }

        fun setRefreshing(isRefreshing: Boolean) {
            binding?.refreshLayout?.isRefreshing = isRefreshing
        }

        fun setQuavoNia(quavoNia: QuavoNia?) {
            // The card is hidden for null and shown otherwise before being filled in.
            binding?.channelCard?.isVisible = quavoNia != null
            if (quavoNia != null) {
                // Maps the template enum to the card's integer code: A gives 1, B gives 2, C gives
                // 3, and any other template gives 0.
                val template = when (quavoNia.templateType) {
                    QuavoNia.Template.A -> 1
                    QuavoNia.Template.B -> 2
                    QuavoNia.Template.C -> 3
                    else -> 0
                }

                binding?.channelCard?.apply {
                    setTemplate(template)

                    setTitle(quavoNia.metadata.title)
                    setSubTitle(quavoNia.metadata.subtitle)
                    // The type list is spread into varargs, so an empty list sets no tags.
                    setTags(*quavoNia.metadata.types.toTypedArray())

                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, and that exception reaches the caller of setQuavoNia.
                    setBgColor(Color.parseColor(quavoNia.metadata.backgroundColorString))
                    // The one text color string drives both the close control and the card text.
                    setCloseColor(Color.parseColor(quavoNia.metadata.textColorString))
                    setTextColor(Color.parseColor(quavoNia.metadata.textColorString))

                    // The card hands over its image view, and the main image URL is loaded into it
                    // with the card's own context.
                    setMainImage { imageView ->
                        ImageLoader.with(context)
                            .load(quavoNia.metadata.mainImageUrl)
                            .into(imageView)
                    }

                    // Main and close taps on the card go to the view model, which decides what
                    // happens to the channel.
                    setOnEventListener(
                        object : QuavoNiaCardView.OnEventListener {
                            override fun onMainClick() {
                                viewModel.quavoNiaClick()
                            }

                            override fun onCloseClick() {
                                viewModel.quavoNiaClose()
                            }
                        }
                    )
                }
            }
        }

        fun setMembershipBadge(
            @ColorInt color: Int,
            @DrawableRes iconResId: Int,
            identify: String
        ) {
            binding?.channelName?.run {
                setTextColor(color)
                // The icon goes in the start (left) slot; the zeros leave the top, right and
                // bottom slots empty.
                setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0)
                text = identify
            }
        }

        fun setUserName(userName: String) {
            binding?.channelNumber?.text = userName
        }

        fun setupRecyclerView() {
            binding?.itemList?.apply {
                // A horizontal strip of watch records, not reversed.
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // Spacing works from ITEM_SPACING of 8 dp: 8 dp between items and at the top, 16
                // dp at the bottom and before the first and after the last item, each converted to
                // pixels.
                addItemDecoration(
                    HorizontalListSpacingDecoration.Builder()
                        .setGapSpace(DimensionUtil.dpToPx(ITEM_SPACING).toFloat())
                        .setTopSpace(DimensionUtil.dpToPx(ITEM_SPACING).toFloat())
                        .setBottomSpace(DimensionUtil.dpToPx(ITEM_SPACING * 2).toFloat())
                        .setFirstStartSpace(DimensionUtil.dpToPx(ITEM_SPACING * 2).toFloat())
                        .setLastEndSpace(DimensionUtil.dpToPx(ITEM_SPACING * 2).toFloat())
                        .build()
                )
                adapter = this@ViewUpdater.adapter
            }

            // The version code is shown only while a context is attached. It comes from the
            // installed app, not from the view model.
            context?.let {
                val versionCode = it.getVersionCode()
                setAppVersionCode(versionCode)
            }
        }

        fun setProfilePicture(pictureUrl: String) {
            binding?.logoImage?.let {
                // The placeholder shows until the picture loads, and the result is cropped to a
                // circle.
                ImageLoader.with(this@PersonalFragment)
                    .load(pictureUrl)
                    .placeholder(R.drawable.default_logo_image)
                    .circleCrop()
                    .into(it)
            }
        }

        fun setPurchase3rdPartyClickListener(listener: (View) -> Unit) {
            binding?.thirdPartyButton?.setOnClickListener {
                listener(it)
            }
        }

        fun setSubscriptionVisible(isVisible: Boolean) {
            binding?.channelContainer?.isVisible = isVisible
        }

        fun setUserProfileEditClickListener(listener: (View) -> Unit) {
            binding?.followButton?.setOnClickListener {
                listener(it)
            }
        }

        fun setAppVersion(appVersion: String) {
            // The version string is formatted into the app_version_base resource, not shown raw.
            binding?.timeText?.text = getString(R.string.app_version_base, appVersion)
        }

        fun setAppVersionClickListener(listener: (View) -> Unit) {
            binding?.footerLayout?.setOnClickListener {
                listener(it)
            }
        }

        fun setWatchRecords(watchRecords: List<DramaInfoCopy>) {
            // Replaces the adapter's whole list with the records emitted by the view model.
            adapter.submitList(watchRecords)
        }

        fun scrollToTop() {
            // Animates back to the top left of the scroll container.
            binding?.scrollView?.smoothScrollTo(0, 0)
        }

        fun setAppVersionCode(appVersionCode: Int) {
            // The integer code is formatted through the app_version_code resource.
            binding?.genreText?.text = getString(R.string.app_version_code, appVersionCode)
        }

        fun setChildLockClickListener(listener: (View) -> Unit) {
            binding?.durationText?.setOnClickListener {
                listener(it)
            }
        }
    }

    /**
     * Nothing happens when the page is shown; work happens in onRenewClick.
     */
    override fun onShown() {
        // Do nothing.
    }

    /**
     * Records the screen view in Firebase Analytics, only when an activity is attached, under the
     * name "Personal Page". The tracking event is posted and screenVisible is called even without
     * an activity.
     */
    override fun onRenewClick() {
        activity?.let {
            FirebaseAnalytics.getInstance(it).setCurrentScreen(it, "Personal Page", null)
        }
        MobileEventReceiver.getInstance().post(PersonalScreenViewEvent())

        viewModel.screenVisible()
    }

    override fun onConfirmClick() {
        // Do nothing.
    }

    /**
     * Each dialog dismissal scrolls the page back to the top.
     */
    override fun onDialogDismiss() {
        viewUpdater.scrollToTop()
    }

    /**
     * Replaces any earlier callback; passing null stops host notifications.
     */
    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * Lets the host react when logout finishes and when the coupon entry is tapped.
     */
    interface Callback {
        fun onLoggedOut()

        fun onCouponClicked()
    }

    companion object {

        /**
         * Bundle keys used only by onSaveInstanceState and restoreStateIfNeeded.
         */
        private const val KEY_FETCH_PROFILE_TIMESTAMP_MILLIS = "extra_fetch_profile_timestamp_millisecond"
        private const val KEY_FETCH_WATCH_RECORD_TIMESTAMP_MILLIS = "extra_fetch_watch_record_timestamp_millisecond"

        /**
         * In dp; setupRecyclerView doubles it for the outer and bottom spacing.
         */
        private const val ITEM_SPACING = 8f

        /**
         * Takes no arguments, since all state comes from the view model or the saved bundle.
         */
        fun newInstance() = PersonalFragment()
    }
}
