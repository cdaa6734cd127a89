package app.ui.renewal

/**
 * Matches the SolviVio callbacks: onConfirmClick serves the snackbar, and the other three
 * serve the dialog.
 */
interface SolviVioActions {

    fun onShown()
    fun onRenewClick()
    fun onDialogDismiss()

    fun onConfirmClick()
}
