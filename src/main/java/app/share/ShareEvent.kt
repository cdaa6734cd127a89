/*
 * Events the share code emits: dialogs, a delete-success snackbar and a share carrying a URL; the
 * error and delete dialogs carry their text or an account id.
 */
package app.share

sealed class ShareEvent {
    data object ShowShareAddDialog : ShareEvent()
    data object ShowDeleteSuccessSnackBar : ShareEvent()
    data class ShowErrorDialog(val title: String, val message: String) : ShareEvent()
    data class ShowShare(val url: String) : ShareEvent()
    data class ShowDeleteConfirmDialog(val accountId: String) : ShareEvent()
}
