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
        fun newIntent(context: Context): Intent {
            return Intent(context, DownloadsActivity::class.java)
        }
    }

    /**
     * The lazy skips synchronization because the binding is only read from lifecycle callbacks and
     * lifecycleScope coroutines, which run on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { RecyclerLayoutBinding.inflate(layoutInflater) }

    /**
     * The view model receives this screen through getScreen() as a Koin parameter on first access.
     */
    private val viewModel: DownloadsViewModel by viewModel { parametersOf(getScreen()) }

    private lateinit var downloadsAdapter: DownloadListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupViews()
        // This must run after setupViews. render() uses the lateinit downloadsAdapter, so
        // collecting first would throw UninitializedPropertyAccessException.
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including each return from another screen, not only the first
        // display.
        viewModel.screenResume()
    }

    private fun setupViews() {
        binding.footerBinding.apply {
            toolbarTitle.text = getString(R.string.download_title)
            toolbarTitle.isVisible = true
            toolbarBack.isVisible = true
            toolbarBack.setOnClickListener { finish() }
        }

        binding.dlEmptyUpgradeBtn.setOnClickListener {
            viewModel.handleIntent(DownloadAction.PurchaseClick)
        }

        downloadsAdapter = DownloadListAdapter(
            itemIdListener = ::handleItemClick
        )
        downloadsAdapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<DownloadItem> {
            override fun onItemClick(position: Int, view: View, data: DownloadItem, name: String?) {
                // Only EpisodeItem rows are expected to reach this listener. A clicked row of any
                // other DownloadItem type would throw ClassCastException here.
                viewModel.handleIntent(DownloadAction.PlayDownload(data as DownloadItem.EpisodeItem))
            }
        })
        binding.dlList.apply {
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

    private fun handleItemClick(itemId: DownloadItem.EpisodeItem) {
        viewModel.handleIntent(DownloadAction.MenuClick(itemId))
    }

    private fun observeViewModel() {
        // Loading state
        lifecycleScope.launch {
            // The header view acts as the loading indicator and is shown only while loading is
            // true.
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

    private fun render(state: DownloadUiState) {
        binding.dlEmptyDescription.isVisible = state.isEmptyVisible
        // The upgrade button needs both flags. For example, an empty list with purchase disabled
        // shows the description but no button.
        binding.dlEmptyUpgradeBtn.isVisible = state.isEmptyVisible && state.isEmptyPurchaseEnable
        // The list and the empty description are mutually exclusive, and both follow
        // isEmptyVisible.
        binding.dlList.isVisible = !state.isEmptyVisible

        // Items are handed over even while the list is hidden, so the adapter is current as soon
        // as the empty state clears.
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
                SnackbarHelper.FACTORY.makeDefault(
                    rootContainer = binding.root,
                    text = effect.message,
                    duration = effect.duration
                ).W()
            }

            is DownloadSideEffect.ShowActionMenu -> {
                // The same menuStatus feeds both the offered actions and setStatus, so the sheet's
                // status and its actions come from one value.
                val allActions = effect.downloadItem.downloadStatus.menuStatus
                val actions = DownloadMenuBottomSheet.MenuAction.actionsFor(
                    downloadStatus = allActions,
                    hasEpisodeDetail = true
                )
                DownloadMenuBottomSheet.factory.newInstance(
                    DownloadMenuBottomSheet.Parameter.ParameterBuilder<DownloadItem.EpisodeItem>()
                        .setDramaName(effect.downloadItem.dramaName)
                        .setEpisodeName(effect.downloadItem.episodeName)
                        .setStatus(allActions)
                        .setActions(actions)
                        .setPayload(effect.downloadItem)
                        .setActionHandler { action, payload ->
                            when (action) {
                                // A null payload matches no branch's let block, so no intent is
                                // sent without an item.
                                DownloadMenuBottomSheet.MenuAction.CANCEL_DOWNLOAD -> payload?.let {
                                    viewModel.handleIntent(DownloadAction.CancelDownload(it))
                                }

                                DownloadMenuBottomSheet.MenuAction.DELETE_DOWNLOAD -> payload?.let {
                                    viewModel.handleIntent(DownloadAction.DeleteDownload(it))
                                }

                                DownloadMenuBottomSheet.MenuAction.RENEW_DOWNLOAD -> payload?.let {
                                    viewModel.handleIntent(DownloadAction.RenewDownload(it))
                                }

                                DownloadMenuBottomSheet.MenuAction.RETRY_DOWNLOAD -> payload?.let {
                                    viewModel.handleIntent(DownloadAction.RetryDownload(it))
                                }

                                DownloadMenuBottomSheet.MenuAction.PLAY_NOW -> payload?.let {
                                    viewModel.handleIntent(DownloadAction.PlayDownload(it))
                                }

                                DownloadMenuBottomSheet.MenuAction.VIEW_MORE -> payload?.let {
                                    viewModel.handleIntent(DownloadAction.ViewMore(it))
                                }
                            }
                        }
                        .build()
                ).M(
                    supportFragmentManager,
                    "DownloadMenuBottomSheet"
                )
            }

            is DownloadSideEffect.ShowError -> {
                // Every ShowError gets the same generic message, whatever the cause.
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
