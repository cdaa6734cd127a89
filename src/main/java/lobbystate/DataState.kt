package lobbystate

import app.error.AppError

/**
 * Result of the lobby's own requests: none yet, or the error of the policy request (Failure) or of
 * the profile request (Error).
 */
sealed class DataState {
    object Empty : DataState()
    data class Failure(val error: AppError) : DataState()
    data class Error(val error: AppError) : DataState()
}
