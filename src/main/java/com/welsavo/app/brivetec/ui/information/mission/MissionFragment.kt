/*
 * Shows the mission tab: a swipe-to-refresh screen with a horizontal filter row and a vertical
 * list that puts an optional QuavoNia banner ahead of the missions, plus the dialogs for account
 * binding and joining. The fragment passes most gestures to MissionViewModel and renders what the
 * view model publishes through LiveData and the quavoNia flow. The inner MissionScreen owns the
 * adapters, trackers and view lookups, and reads the binding that onCreateView inflates.
 * onViewCreated wires the lists before it registers observers. Binding states drive the Line login
 * handler, a shared loading dialog and a reused join dialog, and onDestroyView detaches trackers
 * and clears adapters.
 */
package com.welsavo.app.brivetec.ui.information.mission

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.error.AppError
import app.error.ErrorHandlerChain
import app.error.action.ErrorActionIntegrate
import app.mission3.Filter
import app.mission3.LineBindingState
import app.mission3.MissionEvent
import app.mission3.MissionItem
import app.mission3.MissionState
import app.mission3.ScreenState
import app.quavonia.tracking.OffsetAdapterTracker
import app.quavonia.tracking.QuavoNiaBannerTracker
import app.tracking2.AnalyticsEvents
import app.ui.adapter.FilterAdapter
import app.ui.adapter.MissionListAdapter
import app.ui.adapter.QuavoNiaAdapter
import app.ui.binding.RefreshListBinding2
import app.ui.decoration.HorizontalListSpacingDecoration
import app.ui.decoration.VerticalListSpacingDecoration
import base.BaseListAdapter
import util.DimensionUtil
import app.widget.AppDialogs
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseFragment
import com.welsavo.app.brivetec.arch.ScreenVisibilityListener
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.ui.information.InformationFragment
import com.welsavo.app.brivetec.ui.lobby.LobbyActivity
import drama.FeedItem
import dialogs.DownloadDialogs
import kotlinx.coroutines.launch
import login.AccessTokenData
import login.LineLoginProvider
import login.LoginCallback
import login.LoginProvider
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import page.LobbyTab

/**
 * This is view of Mission screen being show Mission tab.
 */
class MissionFragment : LineBaseFragment(), LobbyTab {

    /**
     * Factory with no arguments; deep-link data is read later from the parent
     * InformationFragment's arguments, not from this fragment's.
     */
    companion object {
        /**
         * Get [MissionFragment] instance.
         */
        fun create() = MissionFragment()
    }

    /**
     * Assigned in onCreateView and never cleared; any MissionScreen method that touches a view
     * reads it, so calling one before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: RefreshListBinding2
    /**
     * Resolved from Koin on first read. MissionScreen's trackers read it while listController is
     * built, so it resolves when the fragment is constructed; the synchronized lazy yields one
     * instance.
     */
    private val analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<AnalyticsEvents>() }
    /**
     * Koin builds the view model with viewModelParameter()'s result as its injection parameter,
     * and the delegate keeps the instance in the fragment's ViewModelStore.
     */
    private val viewModel: MissionViewModel by viewModel { parametersOf(viewModelParameter()) }
    /**
     * Created on first use, either in the Joining state or in onActivityResult; its callback
     * reports the token or the failure to the view model.
     */
    private val lineLoginHandler: LoginProvider by lazy { createLineLoginManager() }

    /**
     * Built with the fragment, not with the view, so its adapters and trackers outlive a destroyed
     * view; release() unhooks them from the old view.
     */
    private val listController = MissionScreen()
    /**
     * One dialog is shared by all in-progress binding states: Binding, TransferIdle and
     * TransferLineBinding show it, while Idle, Transferring, TransferLineBindingSuccess and the
     * fail states dismiss it. The lazy block calls requireActivity(), so first use must happen
     * while attached.
     */
    private val loadingDialog: Dialog by lazy { createProgressDialog() }
    /**
     * One join dialog instance is reused by the Unbinding, MergeSuccess and JoinFail states.
     */
    private val joinDialog by lazy { createJoinDialog() }

    /**
     * Create [LineLoginProvider].
     */
    private fun createLineLoginManager() = LineLoginProvider(createLineLoginCallback())

    /**
     * Create [LoginCallback] for [AccessTokenData].
     */
    private fun createLineLoginCallback() = object : LoginCallback<AccessTokenData> {
        override fun onSuccess(oAuthData: AccessTokenData) {
            // Only the access token string is passed on.
            viewModel.fetchLineAccessTokenSuccess(oAuthData.accessToken)
        }

        override fun error(message: String?) {
            // The error message is dropped; the view model only learns that the token fetch
            // failed.
            viewModel.fetchThirdAccessTokenFail()
        }
    }

    /**
     * Built on first use, and the true flag is passed straight through to AppDialogs.
     */
    private fun createProgressDialog() = AppDialogs.showLoadingDialog(requireActivity(), true)

    /**
     * Handle refresh.
     */
    private fun onRefreshClick(screen: MissionScreen) {
        viewModel.refresh()
        // Refresh and retry both mark the banner tracker pending after asking the view model to
        // reload.
        screen.footerController.markPending()
    }

    /**
     * Handle [FilterAdapter] item click.
     */
    private fun onFilterClick(position: Int, data: Filter) {
        viewModel.filterClick(position, data)
    }

    private fun onQuavoNiaClick(screen: MissionScreen) {
        viewModel.quavoNiaClick()
        // The banner tracker's trackFirst runs after the click is reported to the view model.
        screen.footerController.trackFirst()
    }

    private fun onQuavoNiaClose() {
        viewModel.quavoNiaClose()
    }

    /**
     * Handle [MissionListAdapter] item click.
     */
    private fun onMissionClick(item: MissionItem) {
        viewModel.callToActionClick(item)
    }

    /**
     * Handle mission drama click.
     */
    private fun onMissionDramaClick(missionItem: MissionItem, apiHomeSecond: FeedItem) {
        // A missing id or title becomes an empty string so the click can still be traced; an empty
        // id then stops the flow before any navigation.
        val dramaId: String = apiHomeSecond.id ?: ""
        val dramaTitle: String = apiHomeSecond.title ?: ""
        viewModel.traceMissionDramaClick(missionItem.code, dramaId, dramaTitle)
        if (dramaId.isEmpty()) return
        // When the mission's call to action is RequireLogin, BindLine or Join, the user picks in a
        // dialog: positive runs that call to action, negative opens the drama anyway. Both
        // handlers return false to AppDialogs.
        if (missionItem.callToAction.action == ScreenState.RequireLogin || missionItem.callToAction.action == ScreenState.BindLine || missionItem.callToAction.action == ScreenState.Join) {
            AppDialogs.showCommonDialog(
                requireActivity(),
                title = getString(R.string.mission_page_mission_dialog_title),
                messageText = getString(R.string.mission_page_mission_dialog_content),
                positiveButtonText = getString(R.string.mission_page_mission_dialog_positive_button_text),
                negativeButtonText = getString(R.string.mission_page_mission_dialog_negative_button_text),
                onPositiveClick = {
                    viewModel.callToActionClick(missionItem)
                    false
                },
                onNegativeClick = {
                    viewModel.dramaClick(dramaId, dramaTitle)
                    false
                })
                .show()
        } else {
            // Any other call to action opens the drama with no dialog.
            viewModel.dramaClick(dramaId, dramaTitle)
        }
    }

    /**
     * Handle retry.
     */
    private fun onRetryClick(screen: MissionScreen) {
        viewModel.retryClick()
        screen.footerController.markPending()
    }

    /**
     * Handle mission notice click.
     */
    private fun onMissionNoticeClick() {
        // Tracking is sent before the click itself is handled.
        viewModel.trackMissionNoticeClick()
        // Call view model click.
        viewModel.missionNoticeClick()
    }

    /**
     * Call view model mission point schedule.
     */
    private fun onMissionPointScheduleClick() {
        viewModel.missionPointScheduleClick()
    }

    /**
     * create [MissionJoinDialogFragment].
     */
    private fun createJoinDialog() = MissionJoinDialogFragment.createInstance()

    override fun onTabSelected() {
        // Tab switches show or hide the header back button; when the host is not LobbyActivity
        // this does nothing.
        listController.setToolbarVisible(true)
    }

    override fun onTabUnselected() {
        listController.setToolbarVisible(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the login flow started by the Joining state gets its result. Touching the
        // lazy handler here creates it even if no flow was started.
        lineLoginHandler.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LineBaseFragment invokes these callbacks; becoming visible also refreshes the banner
        // tracker through updateFooter.
        setLifecycle(object : ScreenVisibilityListener {
            override fun onScreenInvisible() {
                viewModel.onScreenInvisible()
            }

            override fun onScreenVisible() {
                viewModel.onScreenVisible()
                listController.updateFooter()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = RefreshListBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Runs before super so that binding still refers to this view's lists when their adapters
        // are cleared.
        listController.release()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including each return to the foreground, not only the first.
        viewModel.screenStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        // setupListeners puts the adapters on the lists before observeViewModel registers
        // observers that submit data to those adapters.
        observeViewModel()
    }

    /**
     * Setup lists and their listeners.
     */
    private fun setupListeners() {
        // Captured once so every listener closure below works on the same MissionScreen.
        val screen = listController
        screen.setupRecyclerViews()
        screen.setOnRefreshListener { onRefreshClick(screen) }
        screen.setOnFilterClickListener { position, _, data -> onFilterClick(position, data) }
        // The header back button serves as the mission notice button on this screen.
        screen.setOnBackClickListener { onMissionNoticeClick() }
        // The header button is shown on setup, as it is on each tab selection.
        screen.setToolbarVisible(true)
        screen.setOnMissionClickListener { onMissionClick(it) }
        // Primary and secondary actions open download dialogs directly and bypass the view model.
        screen.setOnPrimaryActionListener { DownloadDialogs.createPrimaryActionDialog(requireActivity()).show() }
        screen.setOnSecondaryActionListener { DownloadDialogs.createSecondaryActionDialog(requireActivity()).show() }
        // The third listener argument is ignored.
        screen.setOnMissionDramaClickListener { missionItem, apiHomeSecond, _ -> onMissionDramaClick(missionItem, apiHomeSecond) }
        screen.setOnPointScheduleClickListener { onMissionPointScheduleClick() }
        screen.setOnQuavoNiaClickListener { onQuavoNiaClick(screen) }
        screen.setOnQuavoNiaCloseListener { onQuavoNiaClose() }
        // Retry is wired to the detail text of the error footer.
        screen.setOnAllErrorRetryListener { onRetryClick(screen) }
    }

    /**
     * Observe view model data.
     */
    private fun observeViewModel() {
        // Observers are bound to viewLifecycleOwner, so they stop with the view and a recreated
        // view registers fresh ones.
        viewModel.actionStateLiveData.observe(viewLifecycleOwner) { handleActionState(it) }
        viewModel.emptyTextLiveData.observe(viewLifecycleOwner) { showEmptyText(it) }
        viewModel.filterLiveData.observe(viewLifecycleOwner) { showFilters(it) }
        viewModel.filteredMissionsLiveData.observe(viewLifecycleOwner) { showFilteredMissions(it) }
        viewModel.sceneStateLiveData.observe(viewLifecycleOwner) { handleSceneState(it) }
        viewModel.sceneEventLiveData.observe(viewLifecycleOwner) { handleSceneEvent(it) }
        viewLifecycleOwner.lifecycleScope.launch {
            // The flow is collected only while the view is at least STARTED. Collection is
            // cancelled on stop and restarted on the next start, so a restart can deliver a banner
            // already shown, which toggleQuavoNia treats as a duplicate.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.quavoNia.collect { listController.toggleQuavoNia(it) }
            }
        }
    }

    /**
     * handle bindingState with viewModel.actionStateLiveData.
     */
    private fun handleActionState(state: LineBindingState) {
        // The when is exhaustive over LineBindingState, and each state maps to one UI reaction.
        // Joining starts the Line login flow with this fragment as its host.
        when (state) {
            is LineBindingState.Joining -> lineLoginHandler.start(this)
            is LineBindingState.JoinSuccess -> AppDialogs.showBindingNoticeDialog(requireActivity()).show()
            is LineBindingState.Binding -> loadingDialog.show()
            is LineBindingState.Idle -> loadingDialog.dismiss()
            is LineBindingState.BindWithLineFail -> {
                loadingDialog.dismiss()
                // The error chain's positive button picks the follow-up by error type: Error1100
                // merges with the Line account, and Error1120 transfers the binding. Both use the
                // token carried by this failed state, and any other error gets no follow-up.
                ErrorHandlerChain(
                    appHolder,
                    contextHolder,
                    ErrorActionIntegrate(requireActivity(), positiveClickListener = { errorInfo ->
                        if (errorInfo is AppError.Error1100) {
                            viewModel.mergeWithLine(state.accessToken)
                        } else if (errorInfo is AppError.Error1120) {
                            viewModel.transferLineBinding(state.accessToken)
                        }
                    })
                ).handle(state.errorInfo)
            }
            is LineBindingState.TransferIdle -> loadingDialog.show()
            is LineBindingState.Transferring -> {
                loadingDialog.dismiss()
                // Transferring only closes the loader and shows a short toast.
                Toast.makeText(requireContext(), R.string.setting_transferring, Toast.LENGTH_SHORT).show()
            }
            is LineBindingState.MergeFail -> {
                loadingDialog.dismiss()
                // Merge failure gets error handling with no positiveClickListener, so confirming
                // takes no further step here.
                ErrorHandlerChain(
                    appHolder,
                    contextHolder,
                    ErrorActionIntegrate(requireActivity())
                ).handle(state.errorInfo)
            }
            is LineBindingState.TransferLineBinding -> loadingDialog.show()
            is LineBindingState.TransferLineBindingSuccess -> {
                loadingDialog.dismiss()
                // Success closes the loader before the dismiss dialog appears.
                AppDialogs.showDismissDialog(requireActivity()).show()
            }
            is LineBindingState.TransferLineBindingFail -> {
                loadingDialog.dismiss()
                ErrorHandlerChain(
                    appHolder,
                    contextHolder,
                    ErrorActionIntegrate(requireActivity())
                ).handle(state.errorInfo)
            }
            is LineBindingState.Unbinding -> {
                (childFragmentManager.findFragmentByTag("MissionJoinDialogFragment") as? DialogFragment)?.dismiss()
                // A dialog already shown under this tag, including an earlier showing of
                // joinDialog, is dismissed before the dialog is shown again under the same tag.
                joinDialog.show(childFragmentManager, "MissionJoinDialogFragment")
            }
            is LineBindingState.MergeSuccess -> joinDialog.startDismissCountdown()
            // The end of every request: the state that started it has already been handled.
            is LineBindingState.MergeLoading -> Unit
            is LineBindingState.JoinFail -> {
                // The join dialog closes, and the positive button of the follow-up dialog reports
                // the failed mission id to the view model.
                joinDialog.dismiss()
                AppDialogs.showCommonDialog(
                    requireActivity(),
                    iconRes = R.drawable.ic_joining_fail,
                    title = getString(R.string.join_fail_dialog_title),
                    messageText = getString(R.string.join_fail_dialog_message),
                    positiveButtonText = getString(R.string.join_fail_dialog_positive_button_text),
                    onPositiveClick = {
                        viewModel.joinFailedDialogPositiveClick(state.missionId)
                    }
                ).show()
            }
        }
    }

    /**
     * show viewModel.emptyTextLiveData on [MissionScreen].
     */
    private fun showEmptyText(text: String) = listController.setEmptyText(text)

    /**
     * show viewModel.filterLiveData on [MissionScreen].
     */
    private fun showFilters(filters: List<Filter>) = listController.setFilters(filters)

    /**
     * show viewModel.filteredMissionsLiveData on [MissionScreen].
     */
    private fun showFilteredMissions(missions: List<MissionItem>) {
        listController.setMissions(missions)
        // Empty visibility follows the list as delivered, whatever the scene state;
        // handleSceneState also writes emptyGroup, so whichever update arrives last wins.
        listController.setEmptyVisible(missions.isEmpty())
        // Each list delivery retries the pending deep link. The link is consumed only when the Any
        // filter is selected.
        handleDeepLinkMission()
    }

    /**
     * show viewModel.sceneStateLiveData on [MissionScreen].
     */
    private fun handleSceneState(state: MissionState) {
        // Each group's visibility is recomputed from the current state, so only the groups
        // matching it stay shown. Loading hides the mission list.
        // The view model's states: NotLoaded before the first load, Success/Cancelled before a reload
        // with missions/none cached, Loading/Idle after a load with missions/none, Error/Failure
        // for a failed load with none/some cached.
        listController.setRefreshing(state is MissionState.NotLoaded || state is MissionState.Refreshing || state is MissionState.RefreshingEmpty)
        // For example, Refreshing keeps the spinner and the list visible with the empty group
        // hidden, while RefreshingEmpty keeps the spinner but shows the empty group instead of the
        // list.
        listController.setMissionListVisible(state is MissionState.Refreshing || state is MissionState.Loaded)
        listController.setEmptyVisible(state is MissionState.RefreshingEmpty || state is MissionState.LoadedEmpty)
        listController.setAllErrorVisible(state is MissionState.Error || state is MissionState.Failure)
        // Error and Failure both show the error footer, but only Failure also routes errorInfo
        // through an ErrorHandlerChain built from appHolder alone.
        if (state is MissionState.Failure) {
            ErrorHandlerChain(appHolder).handle(state.errorInfo)
        }
    }

    /**
     * handle viewModel.sceneEventLiveData.
     */
    private fun handleSceneEvent(event: MissionEvent) {
        when (event) {
            is MissionEvent.Reload -> {
                // Reload opens a non-cancelable Line login dialog whose confirm button starts
                // binding through onLineBindingDialogPositiveClick.
                AppDialogs.showCommonDialog(
                    requireActivity(),
                    iconRes = R.drawable.ic_setting_line_login,
                    showCloseIcon = true,
                    title = getString(R.string.setting_line_login_title),
                    messageText = getString(R.string.setting_line_login_message),
                    positiveButtonText = getString(R.string.setting_line_login_activity_result_register),
                    onPositiveClick = { onLineBindingDialogPositiveClick() },
                    cancelable = false
                ).show()
            }
            is MissionEvent.PositionChanged -> {
                listController.selectFilterAt(event.currentSelectedPosition)
                // Both the new and old filter rows are redrawn. Moving from 0 to 2 refreshes rows
                // 2 and 0, and when the positions match the second call is skipped, so the row is
                // redrawn once.
                if (event.lastSelectedPosition != event.currentSelectedPosition) listController.selectFilterAt(event.lastSelectedPosition)
            }
            // The view model's initial event: nothing to show.
            is MissionEvent.Dismiss -> Unit
            is MissionEvent.ShowMissionTutorial -> AppDialogs.showMissionImagesDialog(
                requireActivity(),
                listOf(R.drawable.img_mission_tutorial1, R.drawable.img_mission_tutorial2, R.drawable.img_mission_tutorial3),
                joinListener = { checked -> viewModel.joinMissionByTutorial(event.missionId, checked) },
                noticeListener = { viewModel.missionNoticeClick() }
            ).show()
        }
    }

    /**
     * Handle [MissionEvent.Reload] event action.
     */
    private fun onLineBindingDialogPositiveClick(): Boolean {
        // The register string resource is passed to the view model as its argument, and false is
        // returned to the dialog's positive-click handler.
        viewModel.lineBindingClick(getString(R.string.setting_line_login_activity_result_register))
        return false
    }

    override fun refresh() {
        // The LobbyTab refresh shows the header button and reloads; unlike onRefreshClick, it does
        // not mark the banner tracker pending.
        listController.setToolbarVisible(true)
        viewModel.refresh()
    }

    override fun scrollToTop() {
        listController.setToolbarVisible(true)
        // Also re-shows the header button before scrolling.
        listController.scrollToTop()
    }

    /**
     * This is mission screen own view.
     */
    inner class MissionScreen {

        private val filterAdapter = FilterAdapter()
        /**
         * Holds zero or one QuavoNia banner and sits ahead of missionAdapter in the ConcatAdapter.
         */
        private val progressHolder = QuavoNiaAdapter()
        private val missionAdapter = MissionListAdapter()
        /**
         * The banner count is passed as a lambda and read when needed, so mission positions in the
         * combined list are offset by the banner row: with a banner shown, mission 0 is at
         * recycler position 1.
         */
        private val missionListRefresher = OffsetAdapterTracker(missionAdapter, analytics) { progressHolder.itemCount }
        /**
         * Public so that the fragment's click handlers can call markPending and trackFirst on it.
         */
        val footerController = QuavoNiaBannerTracker(progressHolder, analytics)

        /**
         * Setup mission point schedule click listener.
         */
        fun setOnPointScheduleClickListener(listener: (() -> Unit)?) = missionAdapter.setOnCheckPointClick(listener)

        /**
         * Setup mission item primary action listener.
         */
        fun setOnPrimaryActionListener(listener: (() -> Unit)?) = missionAdapter.setOnPrimaryAction(listener)

        /**
         * Setup mission item secondary action listener.
         */
        fun setOnSecondaryActionListener(listener: (() -> Unit)?) = missionAdapter.setOnSecondaryAction(listener)

        fun setMissions(missions: List<MissionItem>) {
            missionAdapter.submitList(missions)
            // The mission tracker is refreshed after each submission.
            missionListRefresher.refresh()
        }

        fun setOnRefreshListener(listener: () -> Unit) {
            binding.swipeLayout.setOnRefreshListener { listener.invoke() }
        }

        fun setRefreshing(isRefreshing: Boolean) {
            binding.swipeLayout.isRefreshing = isRefreshing
        }

        fun toggleQuavoNia(quavoNia: QuavoNia?) {
            // The incoming banner is compared by equals with the adapter's last item. On an empty
            // adapter lastOrNull() is null, so a null banner counts as a duplicate and nothing is
            // resubmitted.
            val isDuplicate = progressHolder.items.lastOrNull() == quavoNia
            // listOfNotNull turns a null banner into an empty list, which removes the banner row.
            if (!isDuplicate) progressHolder.submitList(listOfNotNull(quavoNia))
            // The tracker is told whether the banner actually changed.
            footerController.onDataChanged(!isDuplicate)
        }

        fun setOnQuavoNiaClickListener(listener: (() -> Unit)?) = progressHolder.setOnClick(listener)

        fun setOnQuavoNiaCloseListener(listener: (() -> Unit)?) = progressHolder.setOnClose(listener)

        fun scrollToTop() {
            // Position 0 of the combined adapter is the banner row when one is shown.
            binding.resultsRecycler.scrollToPosition(0)
        }

        fun release() {
            missionListRefresher.detach()
            footerController.detach()
            // The adapters outlive the view, so the lists let go of them before it is dropped.
            binding.secondaryList.adapter = null
            binding.resultsRecycler.adapter = null
        }

        fun scrollToMission(missionId: Int) {
            // The index found in missionAdapter is shifted by the banner count to get its position
            // in the combined list; for example, index 3 with a banner scrolls to position 4.
            // Unknown ids return without scrolling.
            val index = missionAdapter.items.indexOfFirst { it.missionId == missionId }
            if (index < 0) return
            binding.resultsRecycler.smoothScrollToPosition(index + progressHolder.itemCount)
        }

        /**
         * Setup the filter and mission lists.
         */
        fun setupRecyclerViews() {
            binding.secondaryList.apply {
                val gapSpace = resources.getDimension(R.dimen.home_item_gap_space)
                val topSpace = resources.getDimension(R.dimen.home_horizontal_item_top)
                val startSpace = resources.getDimension(R.dimen.home_horizontal_first_item_start_space)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // The first and last filters get the same edge space from the first-item
                // dimension, and the top dimension is also used as the bottom space.
                addItemDecoration(HorizontalListSpacingDecoration.Builder()
                    .setLastEndSpace(startSpace)
                    .setFirstStartSpace(startSpace)
                    .setTopSpace(topSpace)
                    .setGapSpace(gapSpace)
                    .setBottomSpace(topSpace)
                    .build()
                )
                adapter = filterAdapter
                (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            }
            binding.resultsRecycler.apply {
                val spaceTop = resources.getDimension(R.dimen.home_item_with_drama_vertical_item_top)
                layoutManager = LinearLayoutManager(context)
                // Items are 20dp apart, converted to pixels for the decoration, and the last item
                // gets extra bottom space.
                addItemDecoration(
                    VerticalListSpacingDecoration.Builder()
                        .setGapSpace(DimensionUtil.dpToPx(20f).toFloat())
                        .setLastBottomSpace(spaceTop)
                        .build()
                )
                // Banner first, then missions; the tracker offset and scrollToMission both rely on
                // this order.
                adapter = ConcatAdapter(progressHolder, missionAdapter)
                (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            }
            // Trackers attach after the adapters are set, and release() detaches them in
            // onDestroyView.
            missionListRefresher.attach(binding.resultsRecycler)
            footerController.attach(binding.resultsRecycler)
            // The error footer shows only its detail text, which serves as the retry control.
            binding.resultsFooter.titleText.visibility = View.GONE
            binding.resultsFooter.valueText.visibility = View.GONE
        }

        /**
         * Returns null when no filter has this condition, for example before filters arrive;
         * handleDeepLinkMission treats null as not selected.
         */
        fun isFilterSelected(condition: Filter.FilterCondition) = filterAdapter.items.firstOrNull { it.condition == condition }?.isSelected

        /**
         * Only asks the row to rebind and changes no data.
         */
        fun selectFilterAt(position: Int) = filterAdapter.notifyItemChanged(position)

        fun updateFooter() {
            footerController.refresh()
        }

        /**
         * Set empty text view text.
         */
        fun setEmptyText(text: String) {
            binding.emptyText.text = text
        }

        /**
         * Set empty group visibility.
         */
        fun setEmptyVisible(isVisible: Boolean) {
            binding.emptyGroup.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        /**
         * Set all error group visibility.
         */
        fun setAllErrorVisible(isVisible: Boolean) {
            // The results footer acts as the error group for the whole list.
            binding.resultsFooter.root.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        /**
         * Setup retry listener.
         */
        fun setOnAllErrorRetryListener(listener: (view: View) -> Unit) {
            binding.resultsFooter.detailText.setOnClickListener { listener.invoke(it) }
        }

        /**
         * Click the filter with the given condition.
         */
        fun scrollToFilter(condition: Filter.FilterCondition) {
            // An absent condition gives index -1, and findViewHolderForAdapterPosition returns
            // null for it, as it does for a row that is not laid out. In those cases nothing is
            // clicked.
            val index = filterAdapter.items.indexOfFirst { it.condition == condition }
            val viewHolder = binding.secondaryList.findViewHolderForAdapterPosition(index)
            val itemView = viewHolder?.itemView
            // A found row is clicked in code, so the same filter listener runs as for a user tap.
            itemView?.performClick()
        }

        /**
         * Setup [FilterAdapter] item click listener.
         */
        fun setOnFilterClickListener(listener: (position: Int, view: View, data: Filter) -> Unit) {
            filterAdapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<Filter> {
                override fun onItemClick(position: Int, view: View, data: Filter, name: String?) {
                    // The adapter's name argument is dropped.
                    listener.invoke(position, view, data)
                }
            })
        }

        fun setFilters(filters: List<Filter>) {
            filterAdapter.submitList(filters)
        }

        /**
         * Setup [MissionListAdapter] item click listener.
         */
        fun setOnMissionClickListener(listener: (MissionItem) -> Unit) = missionAdapter.setOnItemClick(listener)

        /**
         * Setup [MissionListAdapter] drama click listener.
         */
        fun setOnMissionDramaClickListener(listener: ((MissionItem, FeedItem, Int) -> Unit)?) = missionAdapter.setOnDramaClick(listener)

        fun setMissionListVisible(isVisible: Boolean) {
            binding.resultsRecycler.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        fun setOnBackClickListener(listener: ((View) -> Unit)?) {
            (activity as? LobbyActivity)?.let {
                // The header button is looked up in the host activity on each call; nothing
                // happens if the host is not LobbyActivity or the view is absent.
                it.findViewById<AppCompatImageView>(R.id.ivHeaderBack)?.setOnClickListener(listener)
            }
        }

        fun setToolbarVisible(isVisible: Boolean) {
            (activity as? LobbyActivity)?.let { 
                it.findViewById<AppCompatImageView>(R.id.ivHeaderBack)?.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Handle the mission deep link passed in the parent fragment arguments.
     */
    private fun handleDeepLinkMission() {
        (parentFragment as? InformationFragment)?.takeIf { it.arguments?.containsKey("extra_mission_id") ?: false }?.let { fragment ->
            val filter = listController.isFilterSelected(Filter.FilterCondition.Any) ?: false
            // The deep link is handled only while the parent InformationFragment's arguments still
            // hold extra_mission_id. If the Any filter is selected the mission is scrolled to and
            // traced; otherwise the Any filter is selected first.
            if (filter) {
                // scroll to mission and track.
                fragment.arguments?.let { bundle ->
                    val id = bundle.getInt("extra_mission_id")
                    // The scroll uses the list just submitted, offset by any banner row.
                    listController.scrollToMission(id)
                    viewModel.traceMissionDeepLink(id)
                    // Removing the key makes the containsKey check fail on later list deliveries,
                    // so the scroll and trace happen only once.
                    fragment.arguments?.remove("extra_mission_id")
                }
            } else {
                // Clicking the Any row goes through the normal filter click. Nothing waits here,
                // and the next filtered list delivery calls this method again to finish the deep
                // link.
                listController.scrollToFilter(Filter.FilterCondition.Any)
            }
        }
    }
}
