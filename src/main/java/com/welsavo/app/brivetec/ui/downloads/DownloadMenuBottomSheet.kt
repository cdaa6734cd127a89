/*
 * Shows a bottom sheet for one episode download, with its name, status and a column of action
 * rows. Tapping a row passes the action and the caller's payload to the handler, then closes the
 * sheet. Callers build a Parameter, either directly or through ParameterBuilder, and usually take
 * its action list from actionsFor for the matching status. They then hand the Parameter to create.
 * The view binding only exists between onCreateView and onDestroyView, and onViewCreated fills it
 * in once through populateSheet.
 */
package com.welsavo.app.brivetec.ui.downloads

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CheckResult
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.welsavo.app.brivetec.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.core.content.ContextCompat
import databinding.DownloadMenuBottomSheetBinding
import app.ui.binding.SingleTextBinding2
import app.support.isNotNullOrEmpty

//region DownloadMenuBottomSheet

class DownloadMenuBottomSheet<T>(
    private val parameter: Parameter<T>? = null
) : BottomSheetDialogFragment() {

    //region Factory

    companion object Factory {

        /**
         * The parameter is kept only in the constructor field and is never written into fragment
         * arguments.
         */
        fun <T> create(parameter: Parameter<T>): DownloadMenuBottomSheet<T> {
            return DownloadMenuBottomSheet(parameter)
        }
    }

    //endregion

    //region Inner Types

    enum class DownloadAction(
        @StringRes val actionResId: Int,
        @DrawableRes val iconResId: Int
    ) {
        CANCEL_DOWNLOAD(R.string.all_download_cancel_action, R.drawable.ic_common_actionsheet_cancel),
        DELETE_DOWNLOAD(R.string.all_download_delete_action, R.drawable.ic_common_actionsheet_delete),
        RENEW_DOWNLOAD(R.string.all_download_renew_action, R.drawable.ic_common_actionsheet_repost),
        RETRY_DOWNLOAD(R.string.all_download_retry_action, R.drawable.ic_common_actionsheet_retry),
        PLAY_NOW(R.string.all_download_play_now_action, R.drawable.ic_common_actionsheet_play),
        VIEW_MORE(R.string.all_download_more_action, R.drawable.ic_common_actionsheet_info);

        companion object DownloadActionCompanion {

            /**
             * For example, DOWNLOADED with allowMore true gives PLAY_NOW, DELETE_DOWNLOAD,
             * VIEW_MORE, and with allowMore false only the first two. UNKNOWN adds nothing, so it
             * stays empty either way.
             */
            fun actionsFor(status: DownloadStatus, allowMore: Boolean): List<DownloadAction> {
                val actions = mutableListOf<DownloadAction>()

                // The order of the add calls sets the order of the rows in the sheet.
                when (status) {
                    DownloadStatus.UNKNOWN ->
                        emptyList<DownloadAction>()
                    DownloadStatus.DOWNLOADING -> actions.let {
                        it.add(CANCEL_DOWNLOAD)
                    }
                    DownloadStatus.DOWNLOADED -> actions.let {
                        it.add(PLAY_NOW)
                        it.add(DELETE_DOWNLOAD)
                    }
                    is DownloadStatus.Failed -> actions.let {
                        it.add(RETRY_DOWNLOAD)
                        it.add(DELETE_DOWNLOAD)
                    }
                    is DownloadStatus.EXPIRED -> actions.let {
                        it.add(RENEW_DOWNLOAD)
                        it.add(DELETE_DOWNLOAD)
                    }
                }

                // VIEW_MORE always goes last and is appended only when at least one other action
                // exists.
                if (actions.isNotNullOrEmpty() && allowMore) {
                    actions.add(VIEW_MORE)
                }

                return actions
            }
        }
    }

    /**
     * A null field means that part of the sheet gets no text or colour from the status. UNKNOWN
     * and DOWNLOADED set none, so their status line is hidden.
     */
    sealed class DownloadStatus(
        @StringRes val statusResId: Int?,
        @ColorRes val statusColorResId: Int?,
        @StringRes val descriptionResInt: Int?
    ) {

        data object UNKNOWN : DownloadStatus(null, null, null)

        data object DOWNLOADING : DownloadStatus(
            statusResId = R.string.all_download_status_downloading,
            statusColorResId = R.color.all_black_turquoise,
            descriptionResInt = R.string.all_download_status_warn_downloading
        )

        data object DOWNLOADED : DownloadStatus(null, null, null)

        /**
         * This is a class rather than an object so that each failure can carry its own
         * description. actionsFor matches it with an is check.
         */
        class Failed(@StringRes descResId: Int) : DownloadStatus(
            statusResId = R.string.all_download_status_fail,
            statusColorResId = R.color.all_grey_2,
            descriptionResInt = descResId
        )

        data object EXPIRED : DownloadStatus(
            statusResId = R.string.all_download_status_expired,
            statusColorResId = R.color.all_grey_2,
            descriptionResInt = R.string.all_download_status_warn_expired
        )
    }

    /**
     * payload is returned unchanged to actionHandler together with the tapped action. If
     * actionHandler is null, a tap only closes the sheet.
     */
    data class Parameter<T>(
        val dramaName: String,
        val episodeName: String,
        val status: DownloadStatus,
        val actions: List<DownloadAction>,
        val payload: T,
        val actionHandler: ((DownloadAction, T) -> Unit)?
    ) {
        //region Builder

        class ParameterBuilder<T> {

            private var dramaName: String? = null
            private var episodeName: String? = null
            /**
             * Unless overridden, a build gives status UNKNOWN and no actions.
             */
            private var status: DownloadStatus = DownloadStatus.UNKNOWN
            private var actions: List<DownloadAction> = listOf()
            private var payload: T? = null
            private var actionHandler: ((DownloadAction, T) -> Unit)? = null

            fun setDramaName(dramaName: String): ParameterBuilder<T> {
                this.dramaName = dramaName
                return this
            }

            fun setEpisodeName(episodeName: String): ParameterBuilder<T> {
                this.episodeName = episodeName
                return this
            }

            fun setStatus(status: DownloadStatus): ParameterBuilder<T> {
                this.status = status
                return this
            }

            fun setActions(actions: List<DownloadAction>): ParameterBuilder<T> {
                this.actions = actions
                return this
            }

            fun setPayload(payload: T): ParameterBuilder<T> {
                this.payload = payload
                return this
            }

            fun setActionHandler(actionHandler: ((DownloadAction, T) -> Unit)?): ParameterBuilder<T> {
                this.actionHandler = actionHandler
                return this
            }

            @Suppress("UNCHECKED_CAST")
            fun build(): Parameter<T> {
                // Unset names become empty strings. payload is stored as T? so the builder can
                // start empty, and the unchecked cast does no check at runtime, so an unset
                // payload reaches the handler as null.
                return Parameter(dramaName.orEmpty(), episodeName.orEmpty(), status, actions, payload as T, actionHandler)
            }
        }

        //endregion
    }

    //endregion

    //region Essential Properties

    private var _binding: DownloadMenuBottomSheetBinding? = null

    /**
     * This throws if it is read outside the view lifecycle, that is, before onCreateView or after
     * onDestroyView.
     */
    private val binding: DownloadMenuBottomSheetBinding
        get() = _binding!!

    //endregion

    //region Actions Handler

    @CheckResult
    private fun createActionView(action: DownloadAction): View {
        val container = binding.root
        val inflater = LayoutInflater.from(container.context)

        // The row inflates against the root only for layout params and is not attached here.
        // populateSheet adds it to actionContainer.
        val actionBinding = SingleTextBinding2.inflate(inflater, container, false)

        actionBinding.textView.apply {
            text = ContextCompat.getString(requireContext(), action.actionResId)
            // The icon goes on the start side at its intrinsic size. The zeros leave the other
            // sides empty.
            setCompoundDrawablesWithIntrinsicBounds(action.iconResId, 0, 0, 0)

            setOnClickListener {
                onActionClicked(action, it)
            }
        }

        return actionBinding.root
    }

    private fun onActionClicked(action: DownloadAction, view: View) = run {
        // The handler runs before the sheet closes. With no parameter or no handler, the tap just
        // dismisses.
        parameter?.actionHandler?.invoke(action, parameter.payload)
        dismiss()
    }

    //endregion

    //region State Handler

    private fun populateSheet() {
        // A sheet the fragment manager restores (rotation, process restore) has no parameter, as
        // its handler can't be saved, so it closes.
        val parameter = parameter ?: return dismiss()
        val context = requireContext()

        (binding.root.parent as? View)?.apply {
            // Clear the background tint and color of the parent container
            backgroundTintMode = PorterDuff.Mode.CLEAR
            // The parent container's tint and colour are both cleared, so only the inflated
            // layout's own background is drawn.
            backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            setBackgroundColor(Color.TRANSPARENT)
        }

        binding.apply {
            // Toolbar section
            toolbar.title.text = parameter.dramaName
            toolbar.closeButton.setOnClickListener(::onDismissClicked)

            // Basic information section
            episodeName.text = parameter.episodeName

            val statusColorResId = parameter.status.statusColorResId
            val statusResId = parameter.status.statusResId

            // The status line is shown only when the status has a label, e.g. for DOWNLOADING or
            // EXPIRED.
            status.isVisible = statusResId != null

            // Without a colour resource, the text keeps the colour set by the layout.
            if (statusColorResId != null) {
                status.setTextColor(ContextCompat.getColor(context, statusColorResId))
            }
            if (statusResId != null) {
                status.text = ContextCompat.getString(context, statusResId)
            }

            val descriptionResId = parameter.status.descriptionResInt
            statusDescription.isVisible = statusResId != null

            // Without a description resource, the view keeps whatever text the layout gives it.
            if (descriptionResId != null) {
                statusDescription.text = ContextCompat.getString(context, descriptionResId)
            }
        }

        // One row is added per action, in list order. Rows are appended rather than replaced, so
        // this loop must run only once per view.
        for (action in parameter.actions) {
            val actionView = createActionView(action)
            binding.actionContainer.addView(actionView)
        }
    }

    //endregion

    //region Event Handler

    private fun onDismissClicked(view: View) = dismiss()

    //endregion

    //region Lifecycle @ Override

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DownloadMenuBottomSheetBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding on to a destroyed view
        // hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs here because the binding exists only after onCreateView has returned.
        populateSheet()
    }

    //endregion
}

//endregion
