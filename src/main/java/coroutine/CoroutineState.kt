package coroutine

/**
 * Only COROUTINE_SUSPENDED is exposed, through the top-level getter in CoroutineIntrinsics.
 */
internal enum class CoroutineSingletons {
    /** Object that indicates the coroutine is suspended */
    COROUTINE_SUSPENDED,

    UNDECIDED,

    RESUMED
}
