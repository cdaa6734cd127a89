/*
 * Load outcomes: Failure and Error each carry an AppError, and Empty carries nothing.
 */
package app.promo.state

import app.error.AppError

sealed class LoadResult {
    class Failure(val errorInfo: AppError) : LoadResult()
    class Error(val errorInfo: AppError) : LoadResult()
    object Empty : LoadResult()
}
