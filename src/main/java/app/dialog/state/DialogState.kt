/*
 * Closed set of dialog outcomes a screen can react to: finishing a flow, dismissing, a confirm
 * prompt with its labels and colour, or an error shown as alert or toast.
 */
package app.dialog.state

import app.error.AppError

sealed class DialogState {

    class FlowFinish(val flowFinish: Boolean) : DialogState()

    object Dismiss : DialogState()

    class Confirm(
        val title: String,
        val message: String,
        val positiveName: String,
        val positiveBg: Int,
        val negativeName: String,
    ) : DialogState()

    class ErrorAlert(val errorInfo: AppError) : DialogState()

    class ErrorToast(val errorInfo: AppError) : DialogState()
}
