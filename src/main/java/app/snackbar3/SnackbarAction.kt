/*
 * Bus events for snackbar action taps, close taps and auto-dismiss timeouts.
 */
package app.snackbar3

import app.eventbus.BaseEvent

sealed class SnackbarAction : BaseEvent() {
    object ActionClicked : SnackbarAction()
    object CloseClicked : SnackbarAction()
    object Timeout : SnackbarAction()
}
