package player.state

import app.error.AppError

/**
 * The load of a list from the server: Pending while it runs, Stalled when it has delivered,
 * Error when it failed, Idle once it has finished either way.
 */
sealed class LoadState {
    object Idle : LoadState()
    object Pending : LoadState()
    object Stalled : LoadState()
    class Error(val errorInfo: AppError) : LoadState()
}
