package app.result

/**
 * The outcome of an operation: its code and, when it has one, its payload.
 */
open class BaseResult(val code: ResultCode, val data: Any?)
