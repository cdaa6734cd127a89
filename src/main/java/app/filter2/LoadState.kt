/*
 * Loading states, as singletons except Failed and Error, which carry an error; only Error exposes
 * it.
 */
package app.filter2

import app.error.AppError

sealed class LoadState {
    object Loading : LoadState()
    object Idle : LoadState()
    class Failed(private val errorInfo: AppError): LoadState()
    class Error(val errorInfo: AppError): LoadState()
    object Reloading : LoadState()
    object Refreshing : LoadState()
    object Done : LoadState()
}
