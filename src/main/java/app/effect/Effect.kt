/*
 * Sealed set of screen effects: navigate back, a failure dialog with title and message, three
 * argument-free warning or confirmation dialogs, and Empty.
 */
package app.effect

sealed class Effect {
    // Navigation
    data object NavigateBack : Effect()

    // Dialogs
    data class ShowFailureDialog(
        val title: String,
        val message: String,
    ) : Effect()

    data object ShowFirstWarningDialog : Effect()
    data object ShowSecondConfirmationDialog : Effect()
    data object ShowSubscriptionWarningDialog : Effect()

    data object Empty : Effect()
}
