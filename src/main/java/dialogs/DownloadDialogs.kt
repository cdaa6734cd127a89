/*
 * Builds bottom-sheet dialogs: a message board with linked text, two delete confirmations,
 * info-text sheets, a rating picker and four download-action menus. Every BottomSheetDialog is
 * made by createBottomSheet from a freshly inflated binding's root, then given texts and click
 * listeners that dismiss it or call back. The download menus share buildDownloadMenu for status,
 * names, actions and payload. Each then installs a handler that passes the action and payload to a
 * private inline dispatcher, which casts the payload back to T and calls the matching callback.
 * All public entry points sit on the named companion object.
 */
package dialogs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import app.ui.binding.ConfirmDialogBinding
import app.ui.binding.ItemCardBinding2
import app.ui.binding.LinearStatsBinding
import app.ui.binding.RatingRowBinding
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.downloads.DownloadMenuBottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DownloadDialogs {

    /**
     * Span that opens its URL through an ACTION_VIEW intent and draws the linked range white and
     * underlined.
     */
    private class LinkClickableSpan(
        private val activity: Activity,
        private val url: String,
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(browserIntent)
        }

        override fun updateDrawState(ds: TextPaint) {
            // super applies the default link styling first, so the two assignments after it win:
            // the color becomes white and the underline stays.
            super.updateDrawState(ds)
            ds.color = Color.WHITE
            ds.isUnderlineText = true
        }
    }

    /**
     * Calls can go through DownloadDialogs.createX or DownloadDialogs.factory.createX.
     */
    companion object factory {
        fun createBottomSheet(
            context: Context,
            content: View,
        ): BottomSheetDialog {
            return BottomSheetDialog(context).apply {
                // setContentView must run first, because only then does the dialog place content
                // inside its sheet container, so content.parent is non-null for the cast below.
                setContentView(content)
                // Make the sheet container transparent so only the content's own background shows.
                (content.parent as View).run {
                    // Tint mode CLEAR, a transparent tint list and a transparent color are applied
                    // together, so neither a tint nor a plain background color remains on the
                    // container.
                    setBackgroundTintMode(PorterDuff.Mode.CLEAR)
                    setBackgroundTintList(ColorStateList.valueOf(android.graphics.Color.TRANSPARENT))
                    setBackgroundColor(android.graphics.Color.TRANSPARENT)
                }
            }
        }

        /**
         * The sheet has a header whose leading icon closes it, plus three text views that each get
         * one substring turned into a link.
         */
        fun createMessageBoardDialog(activity: Activity): BottomSheetDialog {
            // The pair keeps both the root, needed to create the sheet, and the binding, needed to
            // reach child views once the sheet exists.
            val content = LinearStatsBinding.inflate(activity.layoutInflater).run {
                root to this
            }
            return createBottomSheet(activity, content.first).apply {
                // secondInclude is an included header layout: its caption gets the text_lineChat
                // string and its leading icon closes this sheet.
                content.second.secondInclude.run {
                    captionText.text = activity.getString(R.string.text_lineChat)
                    leadingIcon.setOnClickListener { dismissMessageBoard(this@apply, it) }
                }
                // Each call searches the view's current text for the given string resource and
                // links only that range; if the string is absent, that view is left as it was.
                linkifyText(
                    activity,
                    content.second.title,
                    activity.getString(R.string.text_dramaBoard),
                    "https://forms.example/drama-board",
                )
                linkifyText(
                    activity,
                    content.second.subtitle,
                    activity.getString(R.string.text_storeBoard),
                    "https://www.video.example/feed/mission",
                )
                linkifyText(
                    activity,
                    content.second.caption,
                    activity.getString(R.string.text_watchListBoard),
                    "https://forms.example/watchlist-board",
                )
            }
        }

        /**
         * Creates a [ConfirmDialogBinding] Dialog with [R.string.text_confirmDeleteSingle]
         * */
        fun createConfirmDialog(activity: Activity): BottomSheetDialog {
            // A fresh binding is inflated on each call, so every dialog gets its own views; this
            // method sets the button text but attaches no click listener.
            val content = ConfirmDialogBinding.inflate(activity.layoutInflater).run {
                titleText.text = activity.getString(R.string.text_confirmDeleteSingle)
                confirmButton.text = activity.getString(R.string.text_confirmDeleteSingleButton)
                root
            }
            return createBottomSheet(activity, content)
        }

        /**
         * Creates a [ConfirmDialogBinding] Dialog with [R.string.text_confirmDeleteDone]
         * */
        fun createSecondConfirmDialog(activity: Activity): BottomSheetDialog {
            // Same layout as createConfirmDialog, differing only in the title and button strings.
            val content = ConfirmDialogBinding.inflate(activity.layoutInflater).run {
                titleText.text = activity.getString(R.string.text_confirmDeleteDone)
                confirmButton.text = activity.getString(R.string.text_confirmDeleteAllButton)
                root
            }
            return createBottomSheet(activity, content)
        }

        /**
         * Creates a [DownloadMenuBottomSheet] for downloaded item with actions [DownloadMenuBottomSheet.DownloadAction.PLAY_NOW], [DownloadMenuBottomSheet.DownloadAction.DELETE_DOWNLOAD]
         * */
        fun <T> createPlayOrDeleteMenu(
            dramaName: String,
            episodeName: String,
            payload: T,
            onPlayClicked: (T) -> Unit,
            onDeleteClicked: (T) -> Unit,
        ): BottomSheetDialogFragment =
            buildDownloadMenu(
                DownloadMenuBottomSheet.DownloadStatus.DOWNLOADED,
                dramaName,
                episodeName,
                payload,
            )
                .setActionHandler { action, p ->
                    @Suppress("UNCHECKED_CAST")
                    dispatchPlayOrDelete(onPlayClicked, onDeleteClicked, action, p)
                }.build().let { DownloadMenuBottomSheet.Factory.create(it) }

        /**
         * Creates a [DownloadMenuBottomSheet] for downloading item with actions [DownloadMenuBottomSheet.DownloadAction.CANCEL_DOWNLOAD]
         * */
        fun <T> createCancelMenu(
            dramaName: String,
            episodeName: String,
            payload: T,
            onCancelClicked: (T) -> Unit,
        ): BottomSheetDialogFragment =
            buildDownloadMenu(
                DownloadMenuBottomSheet.DownloadStatus.DOWNLOADING,
                dramaName,
                episodeName,
                payload,
            )
                .setActionHandler { action, p ->
                    @Suppress("UNCHECKED_CAST")
                    dispatchCancel(onCancelClicked, action, p)
                }.build().let { DownloadMenuBottomSheet.Factory.create(it) }

        /**
         * Creates a [DownloadMenuBottomSheet] for expired item with actions [DownloadMenuBottomSheet.DownloadAction.RENEW_DOWNLOAD], [DownloadMenuBottomSheet.DownloadAction.DELETE_DOWNLOAD]
         * */
        fun <T> createRenewOrDeleteMenu(
            dramaName: String,
            episodeName: String,
            payload: T,
            onRenewClicked: (T) -> Unit,
            onDeleteClicked: (T) -> Unit,
        ): BottomSheetDialogFragment =
            buildDownloadMenu(
                DownloadMenuBottomSheet.DownloadStatus.EXPIRED,
                dramaName,
                episodeName,
                payload,
            )
                .setActionHandler { action, p ->
                    @Suppress("UNCHECKED_CAST")
                    dispatchRenewOrDelete(onRenewClicked, onDeleteClicked, action, p)
                }.build().let { DownloadMenuBottomSheet.Factory.create(it) }

        /**
         * Creates a [DownloadMenuBottomSheet] for error item with actions: [DownloadMenuBottomSheet.DownloadAction.RETRY_DOWNLOAD], [DownloadMenuBottomSheet.DownloadAction.DELETE_DOWNLOAD]
         * */
        fun <T> createRetryOrDeleteMenu(
            dramaName: String,
            episodeName: String,
            @StringRes errorStringResId: Int,
            payload: T,
            onRetryClicked: (T) -> Unit,
            onDeleteClicked: (T) -> Unit,
        ): BottomSheetDialogFragment =
            buildDownloadMenu(
                DownloadMenuBottomSheet.DownloadStatus.Failed(errorStringResId),
                dramaName,
                episodeName,
                payload,
            )
                .setActionHandler { action, p ->
                    @Suppress("UNCHECKED_CAST")
                    dispatchRetryOrDelete(onRetryClicked, onDeleteClicked, action, p)
                }.build().let { DownloadMenuBottomSheet.Factory.create(it) }

        /**
         * Closes the message board when its header's leading icon is tapped.
         */
        private fun dismissMessageBoard(
            sheet: BottomSheetDialog,
            view: View,
        ) {
            sheet.dismiss()
        }

        /**
         * Turns the first occurrence of stringToLink inside textView's text into a
         * LinkClickableSpan for url.
         */
        private fun linkifyText(
            activity: Activity,
            textView: TextView,
            stringToLink: String,
            url: String,
        ) {
            // toString drops any spans already on the view, so the rebuilt text carries only this
            // one link.
            val text = textView.text.toString()
            // indexOf finds the first match only: for text "Join the board" and stringToLink
            // "board" it gives start 9, and the span ends at 14.
            val startIndex = text.indexOf(stringToLink)
            // A missing substring (index -1) leaves both the text and the movement method
            // untouched.
            if (startIndex < 0) return

            val spannable = SpannableString(text)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is later inserted at
            // either edge.
            spannable.setSpan(
                LinkClickableSpan(activity, url),
                startIndex,
                startIndex + stringToLink.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            textView.text = spannable
            // Without LinkMovementMethod the TextView ignores taps on ClickableSpans, so the link
            // would be drawn but would never open.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

        /**
         * Info sheet showing the ownership share-contact text; tapping its start icon closes it.
         */
        fun createSimpleDialog(activity: Activity): BottomSheetDialog {
            val binding = ItemCardBinding2.inflate(activity.layoutInflater)
            return createBottomSheet(activity, binding.root).apply {
                binding.subtitleText.text = activity.getString(R.string.ownership_share_contact)
                binding.iconStart.setOnClickListener { dismissOwnershipDialog(this@apply, it) }
            }
        }

        /**
         * The mission card's info sheet: its text; tapping the start icon closes it.
         */
        fun createPrimaryActionDialog(activity: Activity): BottomSheetDialog =
            createTextSheet(activity, R.string.mission_primary_action_message)

        /**
         * The mission card's more sheet: its text; tapping the start icon closes it.
         */
        fun createSecondaryActionDialog(activity: Activity): BottomSheetDialog =
            createTextSheet(activity, R.string.mission_secondary_action_message)

        /**
         * Shared body for the two mission sheets: same card layout, only the subtitle string
         * differs, and the start icon calls this dialog's own dismiss.
         */
        private fun createTextSheet(activity: Activity, @StringRes text: Int): BottomSheetDialog {
            val binding = ItemCardBinding2.inflate(activity.layoutInflater)
            return createBottomSheet(activity, binding.root).apply {
                binding.subtitleText.text = activity.getString(text)
                binding.iconStart.setOnClickListener { dismiss() }
            }
        }

        /**
         * Shows the current rating and its label, relabels as the bar moves, and passes the bar's
         * value to onPositiveClick when the action button is tapped.
         */
        fun createRatingDialog(
            activity: Activity,
            currentRating: Float,
            onPositiveClick: (Float) -> Unit,
        ): BottomSheetDialog {
            // Labels are keyed by whole-star floats and looked up by exact Float equality, so a
            // value such as 2.5f finds no entry and yields null.
            val ratingMap = mapOf(
                1.0f to activity.getString(R.string.feedback_poor),
                2.0f to activity.getString(R.string.feedback_below_average),
                3.0f to activity.getString(R.string.feedback_average),
                4.0f to activity.getString(R.string.feedback_good),
                5.0f to activity.getString(R.string.feedback_excellent),
            )

            val binding = RatingRowBinding.inflate(activity.layoutInflater)
            // Created before binding.run so the listeners below can close over the dialog and
            // dismiss it.
            val content = createBottomSheet(activity, binding.root)
            binding.run {
                // Zero or below means no rating yet: for example, 0f shows the not-rated label and
                // 4f shows the good label.
                val ratingText = if (currentRating > 0F) {
                    ratingMap[currentRating]
                } else {
                    activity.getString(R.string.feedback_not_rated)
                }

                // A rated user sees the rate label and an unrated one sees the cancel label;
                // either way the button runs the same confirm handler.
                val actionButtonText = if (currentRating > 0F) {
                    activity.getString(R.string.global_feedback_rate)
                } else {
                    activity.getString(R.string.global_feedback_cancel)
                }

                headerInclude.run {
                    captionText.text = activity.getString(R.string.feedback_rate_us)
                    leadingIcon.setOnClickListener { dismissRatingDialog(content, it) }
                }
                captionText.text = ratingText
                actionButton.text = actionButtonText
                // Set before the change listener is installed, so this initial value never passes
                // through that listener.
                ratingBar.setRating(currentRating, false)
                ratingBar.setOnRatingChangeListener { _, rating, _ ->
                    captionText.text = ratingMap[rating]

                    // The button is enabled only when the pick differs from the stored rating:
                    // with 3f stored, picking 4f enables it and moving back to 3f disables it.
                    // Until the first change, the button keeps the enabled state from its layout.
                    actionButton.isEnabled = rating != currentRating
                }
                actionButton.setOnClickListener {
                    // The binding itself is passed so the rating is read from the bar at tap time,
                    // not captured when the sheet was built.
                    onRatingConfirmed(content, onPositiveClick, this, it)
                }
            }

            return content
        }

        private fun dismissRatingDialog(dialog: BottomSheetDialog, view: View) {
            dialog.dismiss()
        }

        private fun onRatingConfirmed(
            dialog: BottomSheetDialog,
            onPositiveClick: (Float) -> Unit,
            binding: RatingRowBinding,
            view: View,
        ) {
            // Dismisses first, then reports ratingBar.rating, which is the bar's live value rather
            // than currentRating.
            dialog.dismiss()
            onPositiveClick(binding.ratingBar.rating)
        }

        /**
         * Start-icon handler for the sheet from createSimpleDialog.
         */
        private fun dismissOwnershipDialog(dialog: BottomSheetDialog, view: View) {
            dialog.dismiss()
        }

        // Helper methods for action dispatching
        private inline fun <T> dispatchPlayOrDelete(
            onPlay: (T) -> Unit,
            onDelete: (T) -> Unit,
            action: DownloadMenuBottomSheet.DownloadAction,
            payload: Any?,
        ) {
            // A cast to a non-reified T is unchecked, so nothing is verified here; a payload of
            // another type fails only where the callback uses it.
            @Suppress("UNCHECKED_CAST")
            val typed = payload as T
            // Only PLAY_NOW and DELETE_DOWNLOAD have callbacks; any other action the menu reports
            // falls to the no-op branch.
            when (action) {
                DownloadMenuBottomSheet.DownloadAction.PLAY_NOW -> onPlay(typed)
                DownloadMenuBottomSheet.DownloadAction.DELETE_DOWNLOAD -> onDelete(typed)
                else -> Unit
            }
        }

        private inline fun <T> dispatchCancel(
            onCancel: (T) -> Unit,
            action: DownloadMenuBottomSheet.DownloadAction,
            payload: Any?,
        ) {
            @Suppress("UNCHECKED_CAST")
            val typed = payload as T
            // Every action except CANCEL_DOWNLOAD is dropped without calling anything.
            if (action == DownloadMenuBottomSheet.DownloadAction.CANCEL_DOWNLOAD) onCancel(typed)
        }

        private inline fun <T> dispatchRenewOrDelete(
            onRenew: (T) -> Unit,
            onDelete: (T) -> Unit,
            action: DownloadMenuBottomSheet.DownloadAction,
            payload: Any?,
        ) {
            @Suppress("UNCHECKED_CAST")
            val typed = payload as T
            // RENEW_DOWNLOAD goes to onRenew and DELETE_DOWNLOAD to onDelete; anything else does
            // nothing.
            when (action) {
                DownloadMenuBottomSheet.DownloadAction.RENEW_DOWNLOAD -> onRenew(typed)
                DownloadMenuBottomSheet.DownloadAction.DELETE_DOWNLOAD -> onDelete(typed)
                else -> Unit
            }
        }

        private inline fun <T> dispatchRetryOrDelete(
            onRetry: (T) -> Unit,
            onDelete: (T) -> Unit,
            action: DownloadMenuBottomSheet.DownloadAction,
            payload: Any?,
        ) {
            @Suppress("UNCHECKED_CAST")
            val typed = payload as T
            // Same shape as the other two-way dispatchers, with RETRY_DOWNLOAD first; the error
            // string reached the menu through the Failed status, not through this handler.
            when (action) {
                DownloadMenuBottomSheet.DownloadAction.RETRY_DOWNLOAD -> onRetry(typed)
                DownloadMenuBottomSheet.DownloadAction.DELETE_DOWNLOAD -> onDelete(typed)
                else -> Unit
            }
        }

        /**
         * Shared builder for all four menus. The action list comes from actionsFor(status) with
         * allowMore = false, so status decides the offered actions while each dispatcher handles
         * only its own.
         */
        private fun <T> buildDownloadMenu(
            status: DownloadMenuBottomSheet.DownloadStatus,
            dramaName: String,
            episodeName: String,
            payload: T,
        ) = DownloadMenuBottomSheet.Parameter.ParameterBuilder<T>()
            .setDramaName(dramaName)
            .setEpisodeName(episodeName)
            .setStatus(status)
            .setActions(
                actions = DownloadMenuBottomSheet.DownloadAction.DownloadActionCompanion.actionsFor(
                    status,
                    allowMore = false,
                ),
            )
            .setPayload(payload)
    }
}
