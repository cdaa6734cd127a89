/*
 * Runs download targets through newly created DownloadProcess instances, with at most
 * maxConcurrent running at once. schedule puts a target on a blocking queue unless its id is
 * already waiting there. A single loop coroutine takes a permit, then a target, and wraps the
 * target in an InterruptJob that runs on its own thread. When that job ends, whether it finished,
 * failed or was cancelled, onJobStopped drops it from the job map and returns the permit. Waiting
 * and running targets are tracked by id in two separate structures, so cancel and isScheduled
 * check both.
 */
package download2

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

class DownloadParseScheduler(private val processFactory: ProcessFactory, private val maxConcurrent: Int, coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) {

    companion object

    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatcher + CoroutineName("ParseScheduler"))

    private val queue = LinkedBlockingQueue<DownloadTarget>()

    /**
     * Holds the ids waiting in the queue. An id leaves this set when the loop takes its target,
     * not when its job ends.
     */
    private val activeTargets = ConcurrentHashMap.newKeySet<String>()


    private val jobs = ConcurrentHashMap<String, InterruptJob>()

    /**
     * Holds one permit per running job. A permit is returned only in onJobStopped.
     */
    private val permits = Semaphore(maxConcurrent)

    private fun onJobStopped(job: InterruptJob) {
        val target = job.target
        jobs.remove(target.id)
        permits.release()
    }

    init {
        scope.launch {
            while (isActive) {
                // The permit is taken before the blocking take, so the loop waits here whenever
                // maxConcurrent jobs are running.
                permits.acquire()
                val target = queue.take()
                activeTargets.remove(target.id)
                // shutdown enqueues a target with this id to wake the loop from take and end it.
                if (target.id == "sig_released") {
                    return@launch
                }
                val newProcess = processFactory.createProcess()
                newProcess.bindScope(scope)
                val job = InterruptJob(target, newProcess, ::onJobStopped)
                jobs[target.id] = job
                job.launch(scope)
            }
        }
    }

    fun schedule(target: DownloadTarget) {
        // A second schedule for an id that is still waiting is ignored. An id that is only running
        // is queued again.
        if (activeTargets.add(target.id)) {
            queue.put(target)
        }
    }

    /**
     * 取消目标
     * @return true - 成功取消排队中的任务（队列移除或协程被取消）；false - 任务不在队列且未被执行
     */
    suspend fun cancel(target: DownloadTarget): Boolean {
        // This removes only a queued entry. If none matches, the running job, if there is one, is
        // cancelled and awaited instead.
        val removeFromQueue = queue.removeIf { it.id == target.id }
        if (removeFromQueue) {
            activeTargets.remove(target.id)
            return true
        }
        val removeJob = jobs[target.id]
        removeJob ?: return false
        removeJob.cancel()
        // Returns only after the job's coroutine has completed, including its finish callback, so
        // the permit is already back when true is returned.
        removeJob.join()
        return true
    }

    suspend fun cancelAll() {
        queue.clear()
        activeTargets.clear()
        jobs.values.forEach {
            it.cancel()
            it.join()
        }
        jobs.clear()
    }

    fun isScheduled(target: DownloadTarget): Boolean {
        return activeTargets.contains(target.id) || isRunning(target)
    }

    fun shutdown() {
        scope.cancel()
        queue.clear()
        activeTargets.clear()
        jobs.values.forEach { it.cancel() }
        jobs.clear()
        // Wakes the loop if it is blocked in take, because take does not respond to coroutine
        // cancellation.
        queue.put(DownloadTarget("sig_released"))
    }

    fun isRunning(target: DownloadTarget): Boolean {
        // A job whose cancel was called counts as not running, even before its coroutine ends and
        // it leaves the map.
        return jobs.containsKey(target.id) && jobs[target.id]?.isCancelled == false
    }

    private class InterruptJob(val target: DownloadTarget, private val process: DownloadProcess, private val onJobFinish: (InterruptJob) -> Unit) {

        /**
         * Each job owns one thread, so shutdownNow in cancel interrupts only this job's blocking
         * work.
         */
        private val threadExecutor = Executors.newSingleThreadExecutor()
        private val dispatcherScope = threadExecutor.asCoroutineDispatcher()
        private lateinit var workJob: Job

        @Volatile
        var isCancelled: Boolean = false
            private set

        private var startTime: Long = 0L

        fun cancel() {
            if (!isCancelled) {
                isCancelled = true
                workJob.cancel()
                threadExecutor.shutdownNow()
            }
        }

        suspend fun join() {
            workJob.join()
        }

        fun launch(scope: CoroutineScope) {
            startTime = System.currentTimeMillis()
            // ATOMIC start lets the body begin even if cancel comes first. ensureActive then
            // throws, and the finish callback still runs and returns the permit.
            workJob = scope.launch(dispatcherScope, CoroutineStart.ATOMIC) {
                try {
                    ensureActive()
                    process.execute(target)
                } catch (e: CancellationException) {
                    // cancelled jobs still report their end below
                } catch (e: InterruptedException) {
                    // Sets the interrupt flag again after catching, so the thread keeps its
                    // interrupted state.
                    Thread.currentThread().interrupt()
                } catch (e: Exception) {
                    // a failed process still reports its end below
                } finally {
                    // Closing the dispatcher shuts down this job's executor, whether or not cancel
                    // was called.
                    dispatcherScope.close()
                }
                onJobFinish(this@InterruptJob)
            }
        }
    }
}
