/*
 * Shows a drama's episodes in a full-height bottom sheet, split into pages by shortcut buttons,
 * and turns each download action into a snackbar or dialog. The host creates it with newInstance
 * and then pushes data in through setEpisodeClickListener, updateEpisodes, updateWatchRecords and
 * updateThumbnail. The view model takes that data and sends episodes back through uiState, and
 * sends download outcomes through offlineEffect. The two adapters share one piece of state: the
 * active shortcut's start and end positions become the episode adapter's visible range. Because
 * binding is assigned in createContentView, the update methods that touch it must only be called
 * after the content view exists.
 */
package com.welsavo.app.brivetec.ui.drama.series

import base.BaseListAdapter
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BottomSheetFragment
import com.welsavo.app.brivetec.entity.account.ChildLock
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.drama.EpisodeShortcut
import com.welsavo.app.brivetec.ui.drama.info.EpisodeItemMapper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.DramaSeriesEpisodeBinding
import app.ui.binding.PinCodeScreenBinding
import app.widget.AppDialogs
import dialogs.DownloadDialogs
import app.drama.episodes.EpisodeShortcutAdapter
import app.drama.episodes.SeriesEpisodeAdapter
import app.download.state.DownloadState
import app.download.state.DialogState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.platform.ResourceProvider
import app.brivetec.player.DramaLabelManager
import app.brivetec.player.MemberManager
import app.drama3.DramaInfo2
import app.snackbar.SnackbarHelper
import app.support.scrollToPositionCentered

class DramaSeriesEpisodeBottomSheetFragment : BottomSheetFragment(false) {

    companion object {
        private const val EXTRA_DRAMA_ID = "extra_drama_id"
        private const val EXTRA_DRAMA_NAME = "extra_drama_name"
        private const val EXTRA_DRAMA_THUMB_URL = "extra_drama_thumb_url"

        /**
         * Stores the three strings under private keys. The view model and setupEpisodeList read
         * them back with orEmpty, so a missing value arrives as an empty string rather than null.
         */
        fun newInstance(
            dramaId: String,
            dramaName: String,
            dramaThumbUrl: String
        ) = DramaSeriesEpisodeBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_DRAMA_ID, dramaId)
                putString(EXTRA_DRAMA_NAME, dramaName)
                putString(EXTRA_DRAMA_THUMB_URL, dramaThumbUrl)
            }
        }
    }

    /**
     * Assigned in createContentView. Because it is lateinit, updateEpisodes, the listeners or the
     * scroll helpers throw if they run before that.
     */
    private lateinit var binding: DramaSeriesEpisodeBinding

    /**
     * Both are injected lazily through Koin and used only to build the episode adapter and its
     * item mapper.
     */
    private val dramaRepository: MemberManager by inject()
    private val downloadManager: ResourceProvider by inject()

    /**
     * Built on first access, so it uses the injected values at that moment and then lives as long
     * as the fragment, even when the view is recreated.
     */
    private val episodeAdapter by lazy {
        SeriesEpisodeAdapter(
            dramaRepository,
            EpisodeItemMapper(downloadManager, DramaLabelManager.getInstance())
        )
    }

    /** Adapter for episode shortcut buttons */
    private val shortcutAdapter = EpisodeShortcutAdapter()

    /**
     * The three arguments and the tracker go to the view model's constructor. requireArguments
     * throws if the fragment was not created with an arguments bundle.
     */
    private val viewModel by viewModel<DramaSeriesEpisodeViewModel> {
        parametersOf(
            requireArguments().getString(EXTRA_DRAMA_ID).orEmpty(),
            requireArguments().getString(EXTRA_DRAMA_NAME).orEmpty(),
            requireArguments().getString(EXTRA_DRAMA_THUMB_URL).orEmpty(),
            tracker
        )
    }

    /**
     * Kept in a field because two places use it: a row tap, and the play option in the
     * downloaded-episode menu.
     */
    private var episodeClickListener: ((Episode) -> Unit)? = null

    /**
     * The shortcut list's visibility is decided from items the adapter may already hold. The field
     * adapter keeps its items when the view is rebuilt, so a recreated view shows the bar again.
     */
    override fun createContentView(inflater: LayoutInflater): View {
        binding = DramaSeriesEpisodeBinding.inflate(inflater)
        binding.dramaSeriesEpisodeShortcutList.apply {
            adapter = shortcutAdapter
            visibility = if (shortcutAdapter.items.isNotEmpty()) View.VISIBLE else View.GONE
        }
        binding.dramaSeriesEpisodeItemList.adapter = episodeAdapter
        binding.header.subtitle.text = getString(R.string.drama_beep_observe_later)

        return binding.root
    }

    /**
     * Detaches both observers so a dismissed sheet no longer updates the list or opens download
     * dialogs. This needs the view lifecycle to still exist at this point.
     */
    override fun onContentDismissed() {
        super.onContentDismissed()
        viewModel.uiState.removeObservers(viewLifecycleOwner)
        viewModel.offlineEffect.removeObservers(viewLifecycleOwner)
    }

    /**
     * Opens fully expanded and skips the collapsed state. The steps then run in order: listeners,
     * list setup, observers, and finally the initial scroll, which reads the shortcut items
     * already in the adapter.
     */
    override fun onBottomSheetCreated(bottomSheet: BottomSheetDialog) {
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet.behavior.skipCollapsed = true

        // findViewById can return null. In that case nothing is resized and the sheet keeps its
        // layout height.
        val container = binding.root.findViewById<View>(R.id.container)
        container?.let { it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT }

        setupListeners()
        setupEpisodeList()
        observeViewModel()
        scrollToLowestWatchable()
    }

    /**
     * Does a full refresh because the fallback image can apply to any row.
     */
    fun updateThumbnail(thumbUrl: String) {
        episodeAdapter.setFallbackImageUrl(thumbUrl)
        episodeAdapter.notifyDataSetChanged()
    }

    /**
     * A row tap forwards only the Episode half of the adapter's pair and then closes the sheet.
     * The field is read at click time, so a later call replaces the target.
     */
    fun setEpisodeClickListener(listener: (Episode) -> Unit) {
        episodeClickListener = listener
        episodeAdapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<Pair<Episode, DownloadState>> {
            override fun onItemClick(position: Int, view: View, data: Pair<Episode, DownloadState>, name: String?) {
                episodeClickListener?.invoke(data.first)
                dismissDialog()
            }
        })
    }

    /**
     * The view model derives the shortcut pages from the episode count alone. The episode list
     * itself is filled later, when uiState emits after setEpisodeData.
     */
    fun updateEpisodes(isGradeR: Boolean, isOfflineAvailable: Boolean, episodes: List<Episode>) {
        val shortcuts = viewModel.getEpisodeShortcuts(episodes.size)
        // Show shortcut list only when there are shortcuts
        binding.dramaSeriesEpisodeShortcutList.visibility = if (shortcuts.isNotEmpty()) View.VISIBLE else View.GONE
        shortcutAdapter.setItems(shortcuts)
        episodeAdapter.setGradeR(isGradeR)
        viewModel.setEpisodeData(isGradeR, isOfflineAvailable, episodes)
    }

    /**
     * The shortcut adapter recomputes its activation before updateShortcutActivation runs, so the
     * range copied into the episode adapter matches the newly activated shortcut.
     */
    fun updateWatchRecords(watchRecords: Map<Int, DramaInfo2>) {
        shortcutAdapter.setWatchRecords(watchRecords)
        shortcutAdapter.updateActivation()
        episodeAdapter.setWatchRecords(watchRecords)

        updateShortcutActivation()
        viewModel.updateWatchRecord(watchRecords)
    }

    private fun setupListeners() {
        binding.header.icon.setOnClickListener {
            dismissDialog()
        }

        shortcutAdapter.setOnItemClickListener(createShortcutClickListener())
    }

    /**
     * A tapped shortcut narrows the episode list to its range and scrolls back to the start. List
     * positions are relative to the range start, so 0 is the range's first episode.
     */
    private fun createShortcutClickListener(): (EpisodeShortcut) -> Unit = { shortcut ->
        shortcutAdapter.setActiveShortcut(shortcut)
        episodeAdapter.setVisibleRange(shortcut.programmingStartPosition, shortcut.programmingEndPosition)
        episodeAdapter.notifyDataSetChanged()
        scrollToPosition(0)
        viewModel.traceShortcutClickEvent(shortcut)
    }

    private fun setupEpisodeList() {
        episodeAdapter.setDramaId(requireArguments().getString(EXTRA_DRAMA_ID).orEmpty())
        // The adapter reports the row's download status and episode. The view model answers
        // through offlineEffect, which handleOfflineEffect turns into UI.
        episodeAdapter.setOnActionClick { downloadStatus, episode ->
            viewModel.downloadActionClick(downloadStatus, episode)
        }
    }

    private fun observeViewModel() {
        // When allowed is false, the offline-unsupported notice is shown. After new episodes
        // arrive, the active shortcut's range is applied again, and this is skipped while either
        // adapter is empty.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            binding.dramaSeriesOfflineUnsupported.visibility = if (state.allowed) View.GONE else View.VISIBLE
            episodeAdapter.setEpisodes(state.episodes)
            updateShortcutActivation()
        }
        viewModel.offlineEffect.observe(viewLifecycleOwner) { effect -> handleOfflineEffect(effect) }
    }

    /**
     * Maps each offlineEffect value to exactly one snackbar or dialog. Menu callbacks ignore a
     * null episode through it?.let, and every choice is sent back to the view model, except play,
     * which goes to the host.
     */
    private fun handleOfflineEffect(effect: DialogState) {
        val context = requireContext()
        when (effect) {
            is DialogState.ShowMessage -> {
                SnackbarHelper.create(
                    binding.root,
                    message = effect.message
                ).show()
            }
            is DialogState.ShowDownloadingOptions -> {
                // The cancel menu shows the drama and episode names. A non-null episode returned
                // from it is handed to cancelDownload.
                DownloadDialogs.factory.createCancelMenu(effect.dramaName, effect.paddingEpisode.episodeName, effect.paddingEpisode) {
                    it?.let(viewModel::cancelDownload)
                }.show(parentFragmentManager, "")
            }
            is DialogState.ShowDownloadedOptions -> {
                // Play calls the same host listener as a row tap, but unlike a row tap it leaves
                // the sheet open.
                DownloadDialogs.factory.createPlayOrDeleteMenu(
                    effect.dramaName, effect.paddingEpisode.episodeName, effect.paddingEpisode,
                    { it?.let { episode -> episodeClickListener?.invoke(episode) } },
                    { it?.let(viewModel::deleteDownload) }
                ).show(parentFragmentManager, "")
            }
            is DialogState.ShowDownloadFailedOptions -> {
                DownloadDialogs.factory.createRetryOrDeleteMenu(
                    effect.dramaName, effect.paddingEpisode.episodeName, effect.errorResId, effect.paddingEpisode,
                    { it?.let(viewModel::retryDownload) },
                    { it?.let(viewModel::deleteDownload) }
                ).show(parentFragmentManager, "")
            }
            is DialogState.ShowOfflineExpiredOptions -> {
                DownloadDialogs.factory.createRenewOrDeleteMenu(
                    effect.dramaName, effect.paddingEpisode.episodeName, effect.paddingEpisode,
                    { it?.let(viewModel::renewDownload) },
                    { it?.let(viewModel::deleteDownload) }
                ).show(parentFragmentManager, "")
            }
            is DialogState.ShowReachedMaxDownloads -> {
                // This snackbar gets an explicit duration of 6000 and a close control, unlike the
                // plain message snackbar above.
                val message = context.getString(R.string.offline_reached_max_download_number)
                SnackbarHelper.create(
                    binding.root,
                    duration = 6000,
                    message = message,
                    closeable = true
                ).show()
            }
            is DialogState.ShowVipPurchase -> {
                // The button label is read once, so the text shown on the button and the text sent
                // to purchaseClick are the same string.
                val purchaseText = getString(R.string.offline_vip_purchase)
                AppDialogs.showCommonDialogWithDefaults(
                    requireActivity(),
                    iconId = R.drawable.ic_bottomsheet_failed,
                    showIcon = true,
                    title = getString(R.string.all_something_error),
                    message = getString(R.string.offline_not_subscriber),
                    primaryBtnText = purchaseText,
                    secondaryBtnText = getString(R.string.offline_video_cancel),
                    onPrimaryBtnClick = {
                        viewModel.purchaseClick(purchaseText)
                        false
                    },
                ).show()
            }
            is DialogState.ShowLogin -> {
                // Both labels are captured, so each click reports the exact text of the button
                // that was pressed.
                val loginText = getString(R.string.offline_video_login_or_register)
                val cancelText = getString(R.string.offline_video_cancel)
                AppDialogs.showCommonDialogWithDefaults(
                    requireActivity(),
                    iconId = R.drawable.ic_bottomsheet_failed,
                    showIcon = true,
                    title = getString(R.string.all_something_error),
                    message = getString(R.string.offline_vip_login_description),
                    primaryBtnText = loginText,
                    secondaryBtnText = cancelText,
                    onPrimaryBtnClick = {
                        viewModel.loginClick(loginText)
                        false
                    },
                    onSecondaryBtnClick = {
                        viewModel.cancelLoginClick(cancelText)
                        false
                    },
                ).show()
            }
            is DialogState.ShowContentRating -> {
                // Only INPUT, LOGIN and SETTINGS are handled. Any other alert type shows nothing
                // and never calls effect.callback.
                when(effect.alertType) {
                    ChildLock.AlertType.INPUT -> {
                        // Declared before assignment so the onFilled lambda can refer to the
                        // dialog that contains it.
                        var dialog: Dialog? = null
                        dialog = AppDialogs.showChildLockDialog(
                            context = requireActivity(),
                            cancelable = false,
                            onFilled = { pin ->
                                viewModel.verifyChildLock(pin) { correct ->
                                    if (correct) {
                                        // On a correct PIN the dialog is dismissed and its
                                        // reference cleared before success is reported.
                                        dialog?.dismiss()
                                        dialog = null
                                        effect.callback(true)
                                    } else {
                                        (dialog?.window?.decorView?.getTag(R.id.pin_code_screen_binding) as? PinCodeScreenBinding)
                                            ?.let {
                                                // On a wrong PIN, the PinCodeScreenBinding stored as
                                                // a tag on the dialog's decor view shows its
                                                // subtitle and clears the entry, so the user can try
                                                // again. If no such tag is present, nothing changes.
                                                it.subtitle.visibility = View.VISIBLE
                                                it.pinCode.clearPin()
                                            }
                                    }
                                }
                            },
                            onCloseClick = { effect.callback(false) },
                        )
                        dialog?.show()
                    }

                    // Whatever the user does, dismissing this dialog reports false to the
                    // callback, including after the primary button opens the landing portal.
                    ChildLock.AlertType.LOGIN -> {
                        AppDialogs.showCommonDialogWithDefaults(
                            requireActivity(),
                            title = getString(R.string.child_lock_require_login_title),
                            message = getString(R.string.child_lock_require_login_description),
                            primaryBtnText = getString(R.string.child_lock_require_login_primary),
                            secondaryBtnText = getString(R.string.child_lock_require_login_secondary),
                            iconId = R.drawable.img_pin_lock,
                            showIcon = true,
                            onPrimaryBtnClick = {
                                viewModel.showLandingPortalFromChildLock(getString(R.string.child_lock_require_login_primary))
                                false
                            },
                            onDismissListener = {
                                effect.callback(false)
                            },
                        ).show()
                    }

                    // The primary button asks the view model to close the child lock. The second
                    // button opens the child-lock settings and does not call the callback.
                    ChildLock.AlertType.SETTINGS -> {
                        AppDialogs.showCommonDialogWithDefaults(
                            requireActivity(),
                            title = getString(R.string.child_lock_auto_remove_for_minors_title),
                            message = getString(R.string.child_lock_auto_remove_for_minors_description),
                            iconId = R.drawable.img_teen_watching,
                            showIcon = true,
                            primaryBtnText = getString(R.string.child_lock_auto_remove_for_minors_primary),
                            secondaryBtnText = getString(R.string.child_lock_auto_remove_for_minors_secondary),
                            onPrimaryBtnClick = {
                                viewModel.closeChildLock {
                                    // The callback receives the negation of the view model's
                                    // result: true gives false, and false gives true.
                                    effect.callback(!it)
                                }
                                false
                            },
                            onSecondaryBtnClick = {
                                viewModel.showChildLock(getString(R.string.child_lock_open_settings))
                                false
                            },
                            verticalButtons = true,
                        ).show()
                    }
                    else -> Unit
                }
            }
            is DialogState.ShowWifiWarning -> {
                // The primary button sends the pending episode to nonWifiConfirmClick. The
                // secondary button goes to the view model's Wi-Fi settings handler.
                AppDialogs.showCommonDialogWithDefaults(
                    requireActivity(),
                    title = getString(R.string.offline_non_wifi_popup_title),
                    message = getString(R.string.offline_non_wifi_popup_content),
                    primaryBtnText = getString(R.string.offline_non_wifi_popup_download_anyway),
                    secondaryBtnText = getString(R.string.offline_non_wifi_popup_goto_setting),
                    onPrimaryBtnClick = {
                        viewModel.nonWifiConfirmClick(effect.paddingEpisode)
                        false
                    },
                    onSecondaryBtnClick = {
                        viewModel.wifiSettingClick()
                        false
                    },
                ).show()
            }
            is DialogState.UnknownError -> {
                // Offers a single button with no click handler passed in.
                AppDialogs.showCommonDialogWithDefaults(
                    requireActivity(),
                    title = getString(R.string.offline_other_title),
                    message = getString(R.string.offline_other_error),
                    primaryBtnText = getString(R.string.offline_other_quit),
                ).show()
            }
            // Empty shows nothing.
            DialogState.Empty -> Unit
        }
    }

    private fun scrollToPosition(position: Int) {
        binding.dramaSeriesEpisodeItemList.scrollToPositionCentered(position)
    }

    /**
     * Example: with shortcut ranges 0..49 and 50..99 and a lowestWatchableIndex of 73, the second
     * shortcut is activated, the list is narrowed to 50..99, and it scrolls to relative position
     * 23.
     */
    private fun scrollToLowestWatchable() {
        val targetItemPosition = viewModel.lowestWatchableIndex

        // Find which shortcut contains this position
        val appShoutIndex = findShortcutIndex(targetItemPosition)
        // When the shortcut list is empty, getOrNull returns null. Then only the shortcut bar
        // scroll below runs.
        val targetShort = shortcutAdapter.items.getOrNull(appShoutIndex)

        if (targetShort != null) {
            // Set the active shortcut for the found index
            shortcutAdapter.setActiveShortcut(targetShort)

            // Update episode list to display the corresponding episodes
            episodeAdapter.setVisibleRange(
                targetShort.programmingStartPosition,
                targetShort.programmingEndPosition
            )
            episodeAdapter.notifyDataSetChanged()

            // Scroll to the relative position within the shortcut
            val relativePosition = targetItemPosition - targetShort.programmingStartPosition
            // Clamped at 0 so that a target before the range start scrolls to the first row
            // instead of a negative position.
            scrollToPosition(relativePosition.coerceAtLeast(0))
        }

        // Scroll the shortcut bar to show the current shortcut button
        binding.dramaSeriesEpisodeShortcutList.scrollToPositionCentered(appShoutIndex)
    }

    /**
     * Find the shortcut index that contains the given position.
     */
    private fun findShortcutIndex(position: Int): Int {
        // Both bounds are inclusive. When no range contains the position, or there are no
        // shortcuts, the result falls back to 0.
        val orderShort = shortcutAdapter.items
        return orderShort.indexOfFirst { shortcut ->
            position in shortcut.programmingStartPosition..shortcut.programmingEndPosition
        }.takeIf { it >= 0 } ?: 0
    }

    private fun updateShortcutActivation() {
        // Returns early while either adapter is empty, which happens while data is still arriving
        // from updateEpisodes or uiState.
        if (shortcutAdapter.itemCount == 0 || episodeAdapter.itemCount == 0) {
            return
        }
        // Every activated shortcut sets the range in turn, so after this loop the last one wins.
        shortcutAdapter.items.forEach { shortcut ->
            if (shortcut.isActivated) episodeAdapter.setVisibleRange(
                shortcut.programmingStartPosition,
                shortcut.programmingEndPosition
            )
        }
        // The first activated shortcut is applied last. If several shortcuts are activated at
        // once, the range ends up as the first one's.
        shortcutAdapter.items.firstOrNull { it.isActivated }?.let { shortcut ->
            episodeAdapter.setVisibleRange(
                shortcut.programmingStartPosition,
                shortcut.programmingEndPosition
            )
        }
    }
}
