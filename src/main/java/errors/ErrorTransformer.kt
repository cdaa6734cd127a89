package errors

import app.error.AppError
import app.error.ErrorInfoMapper

/** Turns a failure into one that carries the app's error for it, as [ErrorInfoMapper] gives it. */
class ErrorTransformer(private val errorInfoMapper: ErrorInfoMapper) {

    fun transform(throwable: Throwable): Throwable = AppErrorException(errorInfoMapper.toErrorInfo(throwable))
}

/** A failure with the app's error for it. */
class AppErrorException(val errorInfo: AppError) : RuntimeException(errorInfo.throwable)
