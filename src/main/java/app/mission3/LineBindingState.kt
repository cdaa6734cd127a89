/*
 * Models the states of the binding, joining, merging, unbinding and transferring flows as a sealed
 * hierarchy, so a when over it can be exhaustive. Only the failure variants carry data: an
 * AppError, plus the access token for a failed bind or the mission id for a failed join.
 */
package app.mission3

import app.error.AppError

sealed class LineBindingState {

    object Idle : LineBindingState()

    object Binding : LineBindingState()

    data class BindWithLineFail(
        val accessToken: String,
        val errorInfo: AppError,
    ) : LineBindingState()

    object Joining : LineBindingState()

    object JoinSuccess : LineBindingState()

    object MergeLoading : LineBindingState()

    data class JoinFail(
        val missionId: Int
    ) : LineBindingState()

    object MergeSuccess : LineBindingState()

    object Unbinding : LineBindingState()

    data class MergeFail(
        val errorInfo: AppError,
    ) : LineBindingState()

    object Transferring : LineBindingState()

    object TransferIdle : LineBindingState()

    data object TransferLineBinding : LineBindingState()

    data class TransferLineBindingFail(
        val errorInfo: AppError
    ) : LineBindingState()

    data object TransferLineBindingSuccess : LineBindingState()
}
