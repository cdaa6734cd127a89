package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * The comment screens' dialogs: a confirmation (its action returns whether the dialog stays open),
 * and the report-or-block options of another member's comment or reply.
 */
object DialogHelper {

    fun showConfirmDialog(
        act: Activity,
        imageRes: Int,
        content: String,
        confirmTxt: String,
        cancelTxt: String,
        confirmAction: () -> Boolean
    ): AlertDialog = AlertDialog.Builder(act)
        .setIcon(imageRes)
        .setMessage(content)
        .setPositiveButton(confirmTxt) { _, _ -> confirmAction() }
        .setNegativeButton(cancelTxt, null)
        .create()

    fun createAlertDialog(
        activity: Activity,
        message: String,
        positiveButtonText: String,
        buttonBackground: Int,
        negativeButtonText: String,
        negativeButtonCallback: () -> Boolean
    ): AlertDialog = AlertDialog.Builder(activity)
        .setMessage(message)
        .setPositiveButton(positiveButtonText, null)
        .setNegativeButton(negativeButtonText) { _, _ -> negativeButtonCallback() }
        .create()
        .apply { setOnShowListener { getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(buttonBackground) } }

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
    ): AlertDialog = AlertDialog.Builder(activity)
        .setItems(
            arrayOf(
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
        .create()
}
