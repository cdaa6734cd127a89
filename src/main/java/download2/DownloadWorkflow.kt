/*
 * Funnels download commands from the public methods into one unbounded channel, which a single
 * coroutine drains in order on an IO view that runs one task at a time. Each public call wraps an
 * integer code, plus an optional target and exception, in a Command. The loop hands each Command
 * to doCommand, which builds a fresh process bound to the dispatcher scope and routes the work to
 * the scheduler pool, the process, or both. Once stopped is set, submissions are dropped silently.
 */
package download2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * 中心化的异步工作流：所有下载命令进入同一个消息队列，并按顺序处理
 */
class DownloadWorkflow(processFactory: ProcessFactory, maxConcurrent: Int) {

    private val dispatcher = InternalDispatcher(processFactory, maxConcurrent)

    fun start(target: DownloadTarget) = dispatcher.submit(Command(START, target))

    fun resume(target: DownloadTarget) = dispatcher.submit(Command(RESUME, target))

    fun fail(target: DownloadTarget, exception: Exception) =
        dispatcher.submit(Command(FAIL, target, exception))

    fun stopAll() = dispatcher.submit(Command(STOP_ALL))

    fun cancel(target: DownloadTarget) = dispatcher.submit(Command(CANCEL, target))

    fun finish(target: DownloadTarget) = dispatcher.submit(Command(FINISH, target))

    fun clear() = dispatcher.submit(Command(CLEAR_ALL))

    /**
     * Target and exception stay null for STOP_ALL and CLEAR_ALL, and handlers that need them
     * return early when they are absent.
     */
    private data class Command(
        val code: Int,
        val target: DownloadTarget? = null,
        val exception: Exception? = null
    )

    companion object {
        private const val START = 1
        private const val CANCEL = 2
        private const val STOP_ALL = 3
        private const val RESUME = 4
        private const val FAIL = 5
        private const val FINISH = 6
        private const val CLEAR_ALL = 7
        private const val SHUTDOWN = 8
    }

    private class InternalDispatcher(
        private val processFactory: ProcessFactory,
        maxConcurrent: Int
    ) {

        /**
         * 并行度为 1，保证命令按顺序处理
         */
        @Suppress("OPT_IN_USAGE")
        private val limiter = Dispatchers.IO.limitedParallelism(1)
        /**
         * With a SupervisorJob, a child coroutine that fails does not cancel the scope, so the
         * consumer loop and FINISH children stay independent.
         */
        private val scope = CoroutineScope(SupervisorJob() + limiter)
        /**
         * With unlimited capacity, trySend succeeds unless the channel is closed, so submit never
         * blocks its caller.
         */
        private val commands = Channel<Command>(capacity = Channel.UNLIMITED)
        private val pool = DownloadParseScheduler(processFactory, maxConcurrent)
        /**
         * Holds the ids whose FINISH work is still running, so a second FINISH for the same id is
         * ignored until the first ends.
         */
        private val activeTargets = ConcurrentHashMap.newKeySet<String>()

        /**
         * Set only by shutdown, and once true, submit discards every command.
         */
        private var stopped = false

        init {
            scope.launch {
                // The loop suspends while the channel is empty and ends only when the channel
                // closes or the scope is cancelled.
                for (cmd in commands) {
                    try {
                        doCommand(cmd)
                    } catch (e: Exception) {
                        // 单条命令失败不影响后续命令
                    }
                }
            }
        }

        fun submit(cmd: Command) {
            if (stopped) return
            commands.trySend(cmd)
        }

        private suspend fun doCommand(cmd: Command) {
            // A process is created for every command, even one that then returns early for a
            // missing target.
            val process = processFactory.createProcess().apply { bindScope(this@InternalDispatcher.scope) }
            when (cmd.code) {
                START -> {
                    //1,理论上这可以判断是否存在解析缓存
                    val t = cmd.target ?: return
                    // A target already in the pool is skipped, so a repeated START never schedules
                    // it twice, and otherwise it is scheduled only if the process reports it
                    // active.
                    if (pool.isScheduled(t)) return
                    //2,执行
                    if (process.isActive(t)) pool.schedule(t)
                }

                CANCEL -> {
                    //1,取消任务
                    val t = cmd.target ?: return
                    pool.cancel(t)
                    process.stop(t)
                }

                STOP_ALL -> {
                    pool.cancelAll()
                    process.stopAll()
                }

                RESUME -> {
                    val t = cmd.target ?: return
                    process.start(t)
                }

                FAIL -> {
                    val t = cmd.target ?: return
                    val e = cmd.exception ?: return
                    process.fail(t, e)
                }

                FINISH -> {
                    val t = cmd.target ?: return
                    //1,完成任务
                    if (!activeTargets.add(t.id)) return
                    // Runs on Dispatchers.Default instead of the limiter, so a long process.resume
                    // does not hold the single command thread, and the finally releases the id
                    // even on exception or cancellation.
                    scope.launch(Dispatchers.Default) {
                        try {
                            process.resume(t)
                        } finally {
                            activeTargets.remove(t.id)
                        }
                    }
                }

                CLEAR_ALL -> {
                    pool.cancelAll()
                    process.release()
                }

                SHUTDOWN -> {
                    pool.shutdown()
                    shutdown()
                }
            }
        }

        private fun shutdown() {
            // Cancelling the scope also ends the command loop, so commands still queued are never
            // processed.
            scope.cancel()
            synchronized(this) {
                stopped = true
                (this as Object).notifyAll()
            }
        }

    }
}
