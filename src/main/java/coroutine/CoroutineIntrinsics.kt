@file:JvmMultifileClass
@file:JvmName("CoroutineIntrinsics")

package coroutine

/** Object that indicates the coroutine is suspended */
val COROUTINE_SUSPENDED: Any get() = CoroutineSingletons.COROUTINE_SUSPENDED
