package app.error

/**
 * Interface for mapping exceptions to [AppError] instances.
 */
interface ErrorInfoMapper {
    /**
     * Must always return an AppError; there is no null result.
     */
    fun toErrorInfo(throwable: Throwable): AppError
}
