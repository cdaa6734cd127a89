package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.widget.AppDialogs

/**
 * The comment screens' dialogs, built by the app's [AppDialogs]: a confirmation (its action returns
 * whether the dialog stays open), and the report-or-block options of another member's comment or reply.
 */
object DialogHelper {

    fun showConfirmDialog(
        act: Activity,
        imageRes: Int,
        content: String,
        confirmTxt: String,
        cancelTxt: String,
        confirmAction: () -> Boolean
    ): AlertDialog = AppDialogs.showAlertDialog(
        act, iconResId = imageRes, message = content,
        confirmText = confirmTxt, onConfirmListener = { confirmAction() }, cancelText = cancelTxt
    )

    fun createAlertDialog(
        activity: Activity,
        message: String,
        positiveButtonText: String,
        buttonBackground: Int,
        negativeButtonText: String,
        negativeButtonCallback: () -> Boolean
    ): AlertDialog = AppDialogs.showAlertDialog(
        activity, message = message, confirmText = positiveButtonText,
        cancelText = negativeButtonText, onCancelListener = { negativeButtonCallback() }
    ).apply {
        // Creating the dialog makes its buttons, so the background is set before it is shown.
        create()
        getButton(AlertDialog.BUTTON_NEGATIVE)?.setBackgroundResource(buttonBackground)
    }

    fun showOptionsDialog(
        act: Activity,
        reportAction: () -> Unit,
        reportCommentAction: () -> Unit,
        blockAction: () -> Unit
    ): AlertDialog = createReportDialog(act, reportAction, reportCommentAction, blockAction)

    fun createReportDialog(
        activity: Activity,
        reportUserAction: () -> Unit,
        reportMessageAction: () -> Unit,
        blockAction: () -> Unit
    ): AlertDialog = AppDialogs.showTitledListDialog(
        activity, null,
        listOf(
            activity.getString(com.welsavo.app.brivetec.R.string.drama_comments_report_user_title),
            activity.getString(com.welsavo.app.brivetec.R.string.drama_comments_report_comment_title),
            activity.getString(com.welsavo.app.brivetec.R.string.comment_block_confirm)
        )
    ) { _, which ->
        when (which) {
            0 -> reportUserAction()
            1 -> reportMessageAction()
            else -> blockAction()
        }
    }
}
