/*
 * A closed set of LINE binding and transfer states. The three failure variants carry an AppError,
 * and BindWithLineFail also carries the access token involved.
 */
package ui.state

import app.error.AppError

sealed class LineBindingState {
    object LineBindingInitial : LineBindingState()
    object LineBindingPending : LineBindingState()
    object LineBindingRequested : LineBindingState()
    object LineBindingCompleted : LineBindingState()
    object LineBindingRetry : LineBindingState()
    object LineBindingCanceled : LineBindingState()
    data object TransferLineBinding : LineBindingState()
    data class MergeFail(val errorInfo: AppError) : LineBindingState()
    data class BindWithLineFail(val accessToken: String, val errorInfo: AppError) : LineBindingState()
    data class TransferLineBindingFail(val errorInfo: AppError) : LineBindingState()
    data object TransferLineBindingSuccess : LineBindingState()
}
