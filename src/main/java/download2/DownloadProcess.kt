/*
 * Defines the contract for running downloads: lifecycle calls per target, a suspending execute
 * that the scheduler invokes, and a coroutine scope bound from outside.
 */
package download2

import kotlinx.coroutines.CoroutineScope

abstract class DownloadProcess {
    abstract fun start(target: DownloadTarget)

    abstract fun fail(target: DownloadTarget, exception: Exception)

    abstract fun isActive(target: DownloadTarget): Boolean

    abstract suspend fun execute(target: DownloadTarget)

    abstract fun stop(target: DownloadTarget)

    abstract fun stopAll()

    abstract fun release()

    abstract suspend fun resume(target: DownloadTarget)

    protected var scope: CoroutineScope? = null
        private set

    /**
     * The scheduler binds its own scope here before the job starts. Passing null unbinds it.
     */
    fun bindScope(scope: CoroutineScope?) {
        this.scope = scope
    }
}
