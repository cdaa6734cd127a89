/*
 * Models an error outcome as a closed set of cases, so a when over ErrorResult can be exhaustive.
 * Dismissed carries nothing, PendingError holds a nullable AppError, and every other case wraps a
 * required AppError.
 */
package ui.state

import app.error.AppError

sealed class ErrorResult {

    object Dismissed : ErrorResult()

    class PendingError protected constructor() : ErrorResult() {
        var errorInfo: AppError? = null
            private set
    }

    class ApiError(val errorInfo: AppError) : ErrorResult()
    class NetworkError(val errorInfo: AppError) : ErrorResult()
    /**
     * Here errorInfo is private, so code matching on TimeoutError cannot read its AppError.
     */
    class TimeoutError(private val errorInfo: AppError) : ErrorResult()
    class ServerError(val errorInfo: AppError) : ErrorResult()
    class ParseError(val errorInfo: AppError) : ErrorResult()
    class ValidationError(val errorInfo: AppError) : ErrorResult()
    class ClientError(val errorInfo: AppError) : ErrorResult()
    class UnknownError(val errorInfo: AppError) : ErrorResult()
    class RatingError(val errorInfo: AppError) : ErrorResult()
    class CancelledError(val errorInfo: AppError) : ErrorResult()
}
