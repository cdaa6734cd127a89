package state2

import app.error.AppError

/**
 * Loading lifecycle as a closed set; only Error carries data, the failing AppError.
 */
sealed class LoadState(private val state: Int) {
    object Idle : LoadState(0)
    object Loading : LoadState(1)
    object Done : LoadState(2)
    class Error(val errorInfo: AppError): LoadState(3)
}
