package state

import app.error.AppError

/**
 * The steps of a one-request form: waiting for input, input refused, request running, and its
 * outcome. Sealed, so a when over them needs no else.
 */
sealed class FlowState {
    object Idle : FlowState()
    object InvalidEmail : FlowState()
    object Loading : FlowState()
    object Success : FlowState()
    class Failure(val error: AppError) : FlowState()
}
