package app.io

/**
 * 關閉 AutoCloseable 的實體, 關閉時發生的例外會加入 cause 的 suppressed 例外
 */
fun AutoCloseable?.closeFinally(cause: Throwable?) = when {
    this == null -> {
    }
    // With no pending exception, an error from close() propagates.
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            // The close failure is attached to cause so the original exception is kept.
            cause.addSuppressed(closeException)
        }
}
