package app.result

/**
 * How an operation ended.
 */
enum class ResultCode {
    SUCCESS,
    TIMEOUT
}
