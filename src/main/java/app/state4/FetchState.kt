/*
 * A sealed set of fetch outcomes: Failure and Unavailable carry an AppError, and Coded holds a
 * private code string.
 */
package app.state4

import app.error.AppError

sealed class FetchState {
    object Loading : FetchState()
    object Empty : FetchState()
    class Failure(val errorInfo: AppError) : FetchState()
    class Unavailable(val errorInfo: AppError) : FetchState()
    class Coded(private val code: String) : FetchState()
    object Success : FetchState()
}
