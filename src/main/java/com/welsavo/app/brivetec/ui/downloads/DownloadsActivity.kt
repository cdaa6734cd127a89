/*
 * Shows the user's downloaded episodes and sends list and button taps to a view model as
 * DownloadAction values, then redraws from the state the view model emits. onCreate inflates the
 * layout and wires the title bar, purchase button and list adapter. It then starts three
 * coroutines that collect the loading, uiState and effect flows. One-off effects open dialogs, a
 * snackbar or an action bottom sheet, and a choice in the sheet is sent back to the same view
 * model as a new action. onResume calls screenResume each time the screen returns to the
 * foreground.
 */
package com.welsavo.app.brivetec.ui.downloads

import app.widget.AppDialogs
import download.list.DownloadListAdapter
import app.snackbar.SnackbarHelper
import base.BaseListAdapter
import app.ui.decoration.VerticalListSpacingDecoration
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.RecyclerLayoutBinding
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseActivity
import download.DownloadAction
import download.DownloadSideEffect
import download.DownloadUiState
import download.DownloadItem
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DownloadsActivity : BaseActivity() {

    companion object {
        /**
         * Builds an explicit intent with no extras, so the screen needs no input to start.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, DownloadsActivity::class.java)
        }
    }

    /**
     * Inflated on first access from layoutInflater, which happens in setContentView below; NONE
     * skips locking because every access shown here runs on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { RecyclerLayoutBinding.inflate(layoutInflater) }

    /**
     * The view model receives this screen's navigator as a Koin parameter on first access.
     */
    private val viewModel: DownloadsViewModel by viewModel { parametersOf(navigator) }

    /**
     * Assigned only in setupViews; render reads it, so any state rendered before setupViews runs
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var downloadsAdapter: DownloadListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Must run before observeViewModel so the adapter exists when the first collected state
        // reaches render.
        setupViews()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate.
        viewModel.screenResume()
    }

    private fun setupViews() {
        binding.footerBinding.apply {
            titleText.text = getString(R.string.download_title)
            titleText.isVisible = true
            iconBack.isVisible = true
            // The back icon closes the screen directly without sending any action to the view
            // model.
            iconBack.setOnClickListener { finish() }
        }

        binding.actionButton.setOnClickListener {
            viewModel.handleIntent(DownloadAction.PurchaseClick)
        }

        downloadsAdapter = DownloadListAdapter(
            onMenuClick = ::handleItemClick
        )
        downloadsAdapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<DownloadItem> {
            override fun onItemClick(position: Int, view: View, data: DownloadItem, name: String?) {
                // The cast requires every clickable row to hold an Episode; any other DownloadItem
                // subtype would throw ClassCastException here.
                viewModel.handleIntent(DownloadAction.PlayDownload(data as DownloadItem.Episode))
            }
        })
        binding.recyclerView.apply {
            adapter = downloadsAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                VerticalListSpacingDecoration.Builder()
                    .setStartSpace(resources.getDimension(R.dimen.col_v_list_start))
                    .setEndSpace(resources.getDimension(R.dimen.col_v_list_start))
                    .setLastBottomSpace(resources.getDimension(R.dimen.col_v_list_last_bottom))
                    .setGapSpace(resources.getDimension(R.dimen.col_v_list_gap))
                    .build()
            )
        }
    }

    /**
     * The adapter's menu callback passes the whole Episode, despite the parameter name, and it is
     * forwarded unchanged inside MenuClick.
     */
    private fun handleItemClick(itemId: DownloadItem.Episode) {
        viewModel.handleIntent(DownloadAction.MenuClick(itemId))
    }

    private fun observeViewModel() {
        // Loading state
        lifecycleScope.launch {
            viewModel.loading.collect { isLoading ->
                binding.headerBinding.root.isVisible = isLoading
            }
        }

        // UI state
        lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                render(state)
            }
        }

        // Side effects
        lifecycleScope.launch {
            viewModel.effect.collect { effect ->
                handleEffect(effect)
            }
        }
    }

    /**
     * isEmptyVisible chooses between the empty view and the list. For example, true with
     * emptyPurchaseEnable false shows only the title text, while false hides the title and button
     * and shows the list. Items are passed to the adapter in either case.
     */
    private fun render(state: DownloadUiState) {
        binding.titleText.isVisible = state.isEmptyVisible
        binding.actionButton.isVisible = state.isEmptyVisible && state.emptyPurchaseEnable
        binding.recyclerView.isVisible = !state.isEmptyVisible

        downloadsAdapter.setItems(state.downloadItems)
    }

    private fun handleEffect(effect: DownloadSideEffect) {
        when (effect) {
            DownloadSideEffect.ShowRenewFailed -> {
                AppDialogs.showCommonDialogWithDefaults(
                    this,
                    titleText = getString(R.string.dialog_error_common_title),
                    messageText = getString(R.string.dialog_video_fetch_fail_guide),
                    posBtnText = getString(R.string.confirm)
                ).show()
            }

            DownloadSideEffect.ShowRenewUnpublished -> {
                AppDialogs.showCommonDialogWithDefaults(
                    this,
                    titleText = getString(R.string.dialog_download_channel_not_publish_title),
                    messageText = getString(R.string.dialog_download_channel_not_publish_message),
                    posBtnText = getString(R.string.confirm)
                ).show()
            }

            is DownloadSideEffect.ShowMessage -> {
                SnackbarHelper.create(
                    anchor = binding.root,
                    message = effect.message,
                    duration = effect.duration
                ).show()
            }

            is DownloadSideEffect.ShowActionMenu -> {
                // The item's menuStatus feeds both the offered actions and the status shown in the
                // sheet.
                val allActions = effect.downloadItem.downloadStatus.menuStatus
                // actionsFor picks the offered subset from that status, and allowMore is passed as
                // true.
                val actions = DownloadMenuBottomSheet.DownloadAction.actionsFor(
                    status = allActions,
                    allowMore = true
                )
                // The Episode is set as the payload, so the handler below gets the same item back
                // with the chosen action.
                DownloadMenuBottomSheet.create(
                    DownloadMenuBottomSheet.Parameter.ParameterBuilder<DownloadItem.Episode>()
                        .setDramaName(effect.downloadItem.dramaName)
                        .setEpisodeName(effect.downloadItem.episodeName)
                        .setStatus(allActions)
                        .setActions(actions)
                        .setPayload(effect.downloadItem)
                        .setActionHandler { action, payload ->
                            when (action) {
                                // payload is nullable in the handler, so a null payload sends
                                // nothing for any action.
                                DownloadMenuBottomSheet.DownloadAction.CANCEL_DOWNLOAD -> payload?.let {
                                    viewModel.handleIntent(DownloadAction.CancelDownload(it))
                                }

                                DownloadMenuBottomSheet.DownloadAction.DELETE_DOWNLOAD -> payload?.let {
                                    viewModel.handleIntent(DownloadAction.DeleteDownload(it))
                                }

                                DownloadMenuBottomSheet.DownloadAction.RENEW_DOWNLOAD -> payload?.let {
                                    viewModel.handleIntent(DownloadAction.RenewDownload(it))
                                }

                                DownloadMenuBottomSheet.DownloadAction.RETRY_DOWNLOAD -> payload?.let {
                                    viewModel.handleIntent(DownloadAction.RetryDownload(it))
                                }

                                // Playing from the menu sends the same PlayDownload action as
                                // tapping the row.
                                DownloadMenuBottomSheet.DownloadAction.PLAY_NOW -> payload?.let {
                                    viewModel.handleIntent(DownloadAction.PlayDownload(it))
                                }

                                DownloadMenuBottomSheet.DownloadAction.VIEW_MORE -> payload?.let {
                                    viewModel.handleIntent(DownloadAction.ViewMore(it))
                                }
                            }
                        }
                        .build()
                ).show(
                    supportFragmentManager,
                    "DownloadMenuBottomSheet"
                )
            }

            is DownloadSideEffect.UnknownError -> {
                AppDialogs.showCommonDialogWithDefaults(
                    this,
                    titleText = getString(R.string.dialog_error_common_title),
                    messageText = getString(R.string.dialog_error_common_unknown_message),
                    posBtnText = getString(R.string.dialog_confirm)
                ).show()
            }
        }
    }
}
