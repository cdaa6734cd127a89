/*
 * Displays the user's watch records in a pull-to-refresh list with an edit mode for selecting and
 * deleting them. The activity sends user actions to WatchRecordViewModel, observes its LiveData,
 * and turns each value into calls on the inner WatchRecordView, confirmation dialogs, a blocking
 * progress dialog, toasts, playback prompts, or finish(). WatchRecordView holds the single list
 * adapter and is the only code that touches the binding's widgets. The fetch timestamp goes
 * through the saved-instance bundle under one key, so a recreated activity gives the view model
 * the value it had. A successful result for request code 5490 is packed into an AboveScreenData
 * and passed to the view model.
 */
package com.welsavo.app.brivetec.ui.watchrecord

import app.watchrecord.list.WatchRecordAdapter
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.CastBaseActivity
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.ui.binding.ListWithEmptyBinding
import app.ui.decoration.VerticalListSpacingDecoration
import app.widget.AppDialogs
import app.promo.state.AboveScreenData
import app.error.ErrorHandlerChain
import app.event2.WatchRecordScreenViewEvent
import base.BaseListAdapter
import app.drama3.DramaInfoCopy
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.brivetec.player.MemberManager
import app.brivetec.player.PlaybackPrompts
import app.settings.preference.Preferences
import recommendation.RecommendationApi
import repository.ContentRepository
import player.state.LoadState
import player.state.PlayerState2
import tracking.Tracker
import util.DimensionUtil

/**
 * Shows the watch records and lets the user delete them.
 */
class WatchRecordActivity : CastBaseActivity() {

    /**
     * Inflated on first access; setContentView in onCreate is that first access, so every
     * WatchRecordView setter called later finds the same inflated views.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ListWithEmptyBinding.inflate(layoutInflater)
    }

    /**
     * The view model gets this activity and its navigator as its parameters, in that order.
     */
    private val viewModel: WatchRecordViewModel by viewModel { createParametersHolder() }

    /**
     * Gives the base activity the binding's errorStub as the stub it asks for through
     * getControllerStub.
     */
    override fun getControllerStub(): ViewStub? {
        return binding.errorStub
    }

    /**
     * Bottom padding equals the controller's visible height, so the list's last rows stay clear of
     * it; a visibleHeight of 120 gives 120 px of bottom padding and 0 removes it.
     */
    override fun onControllerHeightChanged(visibleHeight: Int) {
        binding.refreshLayout.setPadding(0, 0, 0, visibleHeight)
    }

    private fun createParametersHolder(): ParametersHolder = parametersOf(this, dialogController)

    /**
     * Built only on the first show or dismiss call, and it cannot be cancelled, so it stays up
     * until a later flow state dismisses it.
     */
    private val progressDialog by lazy {
        createProgressDialog()
    }

    /**
     * Safe to create at construction because its methods reach the binding only when they are
     * called, which is after onCreate.
     */
    private val view = WatchRecordView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        registerBackHandler()

        // A null bundle means a fresh launch, so the view model keeps its own starting timestamp.
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState, or the restored timestamp
            // falls back to 0.
            viewModel.fetchWatchRecordTimestampMillisecond = savedInstanceState.getLong("extra_fetch_watch_record_timestamp_millisecond")
        }

        // setupRecyclerView inside this call installs the layout manager and adapter that the
        // observer setters fill later.
        setupListeners()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume, so coming back from another screen counts as another screen
        // view.
        MobileEventReceiver.getInstance().post(WatchRecordScreenViewEvent())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handle the drama recommendation after returning from the player
        if (requestCode == 5490 && Activity.RESULT_OK == resultCode && null != data) {
            // Missing string extras become empty strings and missing flags become false, so
            // AboveScreenData always gets non-null values.
            val dramaId = data.getStringExtra("extra_drama_id") ?: ""
            val dramaName = data.getStringExtra("extra_drama_name") ?: ""
            val isLastEpisode = data.getBooleanExtra("extra_is_last_episode", false)
            val notDeliverAd = data.getBooleanExtra("extra_not_deliver_ad", false)
            val aboveScreenData = AboveScreenData(
                true,
                dramaId,
                dramaName,
                isLastEpisode,
                notDeliverAd
            )
            // The ProcessPlayerBackFlow branch below reads back these same four fields from
            // aboveScreenData.
            viewModel.handleDramaRecommendationAfterPlayerFinish(aboveScreenData)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is the same key that onCreate reads; changing one without the other loses the
        // timestamp.
        outState.putLong("extra_fetch_watch_record_timestamp_millisecond", viewModel.fetchWatchRecordTimestampMillisecond)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the player, not just on the first launch.
        viewModel.screenStart()
    }

    private fun registerBackHandler() {
        // The system back press and the toolbar back icon both end up in backClick. The only
        // finish() in this class is in the Closed branch, so the view model decides when the
        // screen exits.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.backClick()
            }
        })
    }

    private fun setupListeners() {
        view.setupRecyclerView()
        view.setActionClickListener { viewModel.actionClick() }
        view.setBackClickListener { viewModel.backClick() }
        view.setRefreshListener { viewModel.refresh() }
        // The adapter's ItemClickListener click goes to recordItemClick; the clicked View is
        // dropped.
        view.setItemInfoClickListener { index, _, info ->
            viewModel.recordItemClick(index, info)
        }
        // The adapter's info click, set through setOnInfoClickListener, goes to recordInfoClick.
        view.setItemClickListener { index, info ->
            viewModel.recordInfoClick(index, info)
        }
        view.setDeleteClickListener { viewModel.deleteClick() }
    }

    private fun observeViewModel() {
        // One edit flag drives four widgets together. When it is true, pull-to-refresh is off, the
        // adapter is in edit mode, the action label is activated and the delete group is shown.
        // When it is false, all four go back.
        viewModel.isEditing().observe(this) { isEditing ->
            view.setRefreshEnabled(!isEditing)
            view.setEditing(isEditing)
            view.setActionActivated(isEditing)
            view.setDeleteGroupVisible(isEditing)
        }

        viewModel.actionText.observe(this) { actionText ->
            view.setActionText(actionText)
        }

        viewModel.deleteText.observe(this) { deleteText ->
            view.setDeleteText(deleteText)
        }

        // With an empty list the action label and the list are hidden and the empty message is
        // shown. One record or more does the reverse, and the items are set before the list
        // becomes visible.
        viewModel.watchRecords.observe(this) { watchRecords ->
            view.setActionVisible(watchRecords.isNotEmpty())
            view.setWatchRecords(watchRecords)
            view.setListVisible(watchRecords.isNotEmpty())
            view.setEmptyVisible(watchRecords.isEmpty())
        }

        viewModel.selectedIndexSet.observe(this) { selectedIndexSet ->
            view.setSelectedIndexes(selectedIndexSet)
        }

        // Only Pending shows the refresh spinner, and every other state clears it. Error also
        // sends its errorInfo to a new ErrorHandlerChain built from the base class's dialog and
        // banner helpers.
        viewModel.watchRecordState.observe(this) { watchRecordState ->
            when (watchRecordState) {
                is LoadState.Idle -> {
                    view.setRefreshing(false)
                }

                is LoadState.Pending -> {
                    view.setRefreshing(true)
                }

                is LoadState.Stalled -> {
                    view.setRefreshing(false)
                }

                is LoadState.Error -> {
                    view.setRefreshing(false)
                    ErrorHandlerChain(
                        errorDialogHelper,
                        bannerHelper
                    ).handle(watchRecordState.errorInfo)
                }
            }
        }

        // Each PlayerState2 value maps to one UI effect. Buffering and Ended show the blocking
        // progress dialog. Initial, Failed, Ready, Completed and RetryableError dismiss it, and
        // Failed and RetryableError also report their error.
        viewModel.flowState.observe(this) { flowState ->
            when (flowState) {

                is PlayerState2.Initial -> {
                    progressDialog.dismiss()
                }

                is PlayerState2.Failed -> {
                    progressDialog.dismiss()
                    ErrorHandlerChain(
                        errorDialogHelper,
                        bannerHelper
                    ).handle(flowState.errorInfo)
                }

                is PlayerState2.WatchRecords -> {
                    // Confirming spreads the records carried by this state into the vararg of
                    // confirmDeleteWatchRecords, so two records become two arguments.
                    AppDialogs.showCommonDialogWithDefaults(
                        context = this@WatchRecordActivity,
                        title = getString(R.string.watch_remove_one_title),
                        message = getString(R.string.watch_remove_one_message),
                        positiveText = getString(R.string.delete),
                        positiveResId = R.color.cancel_alert,
                        negativeText = getString(R.string.cancel),
                        positiveClickListener = {
                            viewModel.confirmDeleteWatchRecords(*flowState.watchRecords.toTypedArray())
                            false
                        }
                    ).show()
                }

                is PlayerState2.Loading -> {
                    // Confirming here deletes every record through confirmDeleteAllWatchRecords,
                    // without passing any list.
                    AppDialogs.showCommonDialogWithDefaults(
                        context = this@WatchRecordActivity,
                        title = getString(R.string.watch_remove_all_title),
                        message = getString(R.string.watch_remove_one_message),
                        positiveText = getString(R.string.delete),
                        positiveResId = R.color.cancel_alert,
                        negativeText = getString(R.string.cancel),
                        positiveClickListener = {
                            viewModel.confirmDeleteAllWatchRecords()
                            false
                        }
                    ).show()
                }

                is PlayerState2.Buffering -> {
                    progressDialog.show()
                }

                is PlayerState2.Ready -> {
                    progressDialog.dismiss()
                    // Shows the success toast only after the progress dialog is dismissed, once
                    // the view model reports Ready.
                    Toast.makeText(this@WatchRecordActivity, R.string.watch_remove_success, Toast.LENGTH_SHORT).show()
                }

                is PlayerState2.Ended -> {
                    progressDialog.show()
                }

                is PlayerState2.Completed -> {
                    progressDialog.dismiss()
                }

                is PlayerState2.RetryableError -> {
                    progressDialog.dismiss()
                    ErrorHandlerChain(
                        errorDialogHelper,
                        bannerHelper
                    ).handle(flowState.errorInfo)
                }

                is PlayerState2.ProcessPlayerBackFlow -> {
                    // The four fields come from the state's AboveScreenData and are passed on
                    // unchanged.
                    val dramaId = flowState.aboveScreenData.dramaId
                    val dramaName = flowState.aboveScreenData.dramaName
                    val isLastEpisode = flowState.aboveScreenData.isLastEpisode
                    val notDeliverAd = flowState.aboveScreenData.notDeliverAd
                    // The dependencies are looked up in Koin at the moment the prompt is shown.
                    // The Tracker uses the "tracker" qualifier, and the trailing lambda is empty,
                    // so nothing runs here when the prompts finish.
                    PlaybackPrompts.showPrompts(
                        this@WatchRecordActivity,
                        dramaId,
                        dramaName,
                        isLastEpisode,
                        notDeliverAd,
                        get<RecommendationApi>(),
                        get<ContentRepository>(),
                        get<Preferences>(),
                        get<MemberManager>(),
                        get<Tracker>(named("tracker")),
                        dialogController
                    ) {}
                }

                is PlayerState2.Closed -> {
                    // This is the only place the activity closes itself, because back presses are
                    // intercepted above.
                    finish()
                }
            }
        }
    }

    /**
     * Declared inner so it can reach the activity's binding and getString; it owns the one adapter
     * shown in the list.
     */
    inner class WatchRecordView {

        private val adapter = WatchRecordAdapter()

        fun setupRecyclerView() {
            binding.controlPanel.apply {
                // Set title
                titleText.apply {
                    text = getString(R.string.watch_records_title)
                    visibility = View.VISIBLE
                }

                iconBack.isVisible = true

            }
            // Spacing values go through DimensionUtil.getDimen: 12 between items, 16 on the start
            // and end, above the first item and below the last.
            binding.itemList.apply {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(
                    VerticalListSpacingDecoration.Builder()
                        .setGapSpace(DimensionUtil.getDimen(12f))
                        .setStartSpace(DimensionUtil.getDimen(16f))
                        .setEndSpace(DimensionUtil.getDimen(16f))
                        .setFirstTopSpace(DimensionUtil.getDimen(16f))
                        .setLastBottomSpace(DimensionUtil.getDimen(16f))
                        .build()
                )
                // Inside apply, a bare adapter would refer to the RecyclerView's own property, so
                // the qualified this selects this view's field.
                adapter = this@WatchRecordView.adapter
            }
        }

        fun setActionActivated(isActivated: Boolean) {
            binding.controlPanel.labelPrimary.isActivated = isActivated
        }

        fun setActionClickListener(listener: (View) -> Unit) {
            binding.controlPanel.labelPrimary.setOnClickListener { listener(it) }
        }

        fun setActionText(actionText: String) {
            binding.controlPanel.labelPrimary.text = actionText
        }

        fun setActionVisible(isVisible: Boolean) {
            binding.controlPanel.labelPrimary.isVisible = isVisible
        }

        fun setBackClickListener(listener: (View) -> Unit) {
            binding.controlPanel.iconBack.setOnClickListener { listener(it) }
        }

        fun setDeleteClickListener(listener: (View) -> Unit) {
            // The delete action and its text both live on the binding's emptyTitle view.
            binding.emptyTitle.setOnClickListener { listener(it) }
        }

        fun setDeleteText(deleteText: String) {
            binding.emptyTitle.text = deleteText
        }

        fun setDeleteGroupVisible(isVisible: Boolean) {
            binding.contentGroup.isVisible = isVisible
        }

        fun setEditing(isEditing: Boolean) {
            adapter.setEditing(isEditing)
        }

        fun setEmptyVisible(isVisible: Boolean) {
            binding.messageText.isVisible = isVisible
        }

        fun setItemClickListener(listener: (Int, DramaInfoCopy) -> Unit) {
            adapter.setOnInfoClickListener(listener)
        }

        fun setItemInfoClickListener(listener: (Int, View, DramaInfoCopy) -> Unit) {
            // Adapts the four-argument BaseListAdapter callback to the three-argument lambda by
            // dropping the name argument.
            adapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<DramaInfoCopy> {
                override fun onItemClick(position: Int, view: View, data: DramaInfoCopy, name: String?) {
                    listener(position, view, data)
                }
            })
        }

        fun setRefreshEnabled(isEnable: Boolean) {
            // Turned off while editing, so pull-to-refresh cannot start a reload during selection.
            binding.refreshLayout.isEnabled = isEnable
        }

        fun setRefreshListener(listener: () -> Unit) {
            binding.refreshLayout.setOnRefreshListener { listener() }
        }

        fun setRefreshing(isRefreshing: Boolean) {
            binding.refreshLayout.isRefreshing = isRefreshing
        }

        /**
         * The adapter receives the whole selected set each time, not single changes.
         */
        fun setSelectedIndexes(selectedIndexSet: Set<Int>) {
            adapter.setSelectedIndexSet(selectedIndexSet)
        }

        fun setListVisible(isVisible: Boolean) {
            binding.itemList.isVisible = isVisible
        }

        fun setWatchRecords(watchRecords: List<DramaInfoCopy>) {
            adapter.setItems(watchRecords)
        }
    }

    /**
     * Uses the refreshing text and cannot be cancelled, so only a dismiss call from a flow state
     * closes it.
     */
    private fun createProgressDialog(): ProgressDialog {
        return ProgressDialog(this).apply {
            setMessage(getString(R.string.refreshing))
            setCancelable(false)
        }
    }

    companion object {

        /**
         * The intent carries no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, WatchRecordActivity::class.java)
    }
}
